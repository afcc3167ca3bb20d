/* Stand-in for the Minecraft server that loads XRun, which no registry serves: written from XRun's callers (see README). */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final World world = new World("world");
    public final Map<String, Player> players = new LinkedHashMap<String, Player>();
    public final Map<String, Command> commands = new HashMap<String, Command>();
    /** Every line the server has printed, colour codes left out. */
    public final List<String> output = new ArrayList<String>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public void print(String text) {
        String line = text.replaceAll("\u00a7.", "");
        output.add(line);
        System.out.println(line);
    }
}
