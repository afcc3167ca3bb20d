/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {

    public JavaPlugin() {
        Bukkit.getServer().initialize(this);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Bukkit gives a logger that prefixes the plugin name.
     */
    public Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }

    /** A command that plugin.yml declares, else null. */
    public Command getCommand(String name) {
        return getServer().commands.get(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }
}
