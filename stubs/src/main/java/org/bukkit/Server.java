/* Stand-in for the Minecraft server that loads XRun, which no registry serves: written from XRun's callers (see README). */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World("world"), nether = new World("world_nether");
    private final Location spawn = new Location(world, 0, 64, 0);
    public final Map<String, Player> players = new LinkedHashMap<String, Player>();
    public final Map<String, Command> commands = new HashMap<String, Command>();
    /** Every line the server has printed, colour codes left out. */
    public final List<String> output = new ArrayList<String>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = message -> print("console <- " + message);
    private JavaPlugin plugin;

    /** Starts the server and reads typed lines from standard input until it ends. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server();
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.execute(line);
            } catch (RuntimeException e) {
                server.print("error in '" + line + "': " + e);
            }
        }
        server.stop();
    }

    /** Reads plugin.yml from the class path, creates its main class, knows the commands it declares and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (String name : declared.keySet()) {
            commands.put(name, new Command(name, String.valueOf(declared.get(name).get("usage"))));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** One typed line: see the README for what the server takes. */
    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "":
                return;
            case "join":
                join(words[1]);
                return;
            case "op":
                join(words[1]).op = true;
                return;
            case "tick":
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    world.fullTime++;
                    nether.fullTime++;
                    scheduler.tick();
                }
                return;
            case "where":
                print(String.valueOf(players.get(words[1])));
                return;
            case "sign":
                Object state = blockAt(words, 1).getState();
                print(state instanceof Sign ? "sign: " + String.join(" | ", ((Sign) state).getLines()) : "no sign there");
                return;
        }
        if (words[0].startsWith("/")) {
            dispatch(console, line.trim().substring(1));
            return;
        }
        Player player = players.get(words[0]);
        if (player == null) {
            print(words[0] + " is not online");
        } else if (words[1].startsWith("/")) {
            dispatch(player, line.trim().substring(words[0].length()).trim().substring(1));
        } else if (words[1].equals("move")) {
            player.teleport(at(words, 2));
            pluginManager.callEvent(new PlayerMoveEvent(player));
        } else if (words[1].equals("place")) {
            Block block = blockAt(words, 2);
            block.setType(Material.WALL_SIGN);
            pluginManager.callEvent(new BlockPlaceEvent(block, player));
        } else if (words[1].equals("click")) {
            pluginManager.callEvent(new PlayerInteractEvent(player, blockAt(words, 2)));
        } else if (words[1].equals("die")) {
            player.setHealth(0);
            PlayerDeathEvent death = new PlayerDeathEvent(player, player.getName() + " died");
            pluginManager.callEvent(death);
            if (death.getDeathMessage() != null) {
                Bukkit.broadcastMessage(death.getDeathMessage());
            }
            // Respawns at once at 0 64 0, with no respawn event, unless a death handler already
            // raised the health; on a Bukkit server the client asks to respawn and
            // PlayerRespawnEvent fires.
            if (player.getHealth() == 0) { // respawn
                player.setHealth(player.getMaxHealth());
                player.teleport(spawn);
            }
        } else if (words[1].equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(player.getName());
        } else {
            print("unknown line: " + line);
        }
    }

    /** The player of that name, who connects at 0 64 0 if not online. */
    public Player join(String name) {
        if (!players.containsKey(name)) {
            players.put(name, new Player(name, spawn));
        }
        return players.get(name);
    }

    /** The sender types a command; its usage is sent when its executor returns false. */
    public void dispatch(CommandSender sender, String text) {
        String[] words = text.trim().split("\\s+");
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // Sends the usage text unchanged, whereas Bukkit replaces <command> in it with the
            // typed label.
            sender.sendMessage(command.usage);
        }
    }

    /** X Y Z, in the world named after them if one is. */
    private Location at(String[] words, int from) {
        return new Location(words.length > from + 3 ? getWorld(words[from + 3]) : world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private Block blockAt(String[] words, int from) {
        Location at = at(words, from);
        return at.getWorld().getBlockAt(at);
    }

    /**
     * Matches the exact name only, whereas Bukkit's getPlayer(String) also finds an online player
     * by the start of the name, ignoring case.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** As a server's plug-in class loader does: it takes one instance of the main class, the one that start() creates. */
    public void initialize(JavaPlugin created) {
        if (plugin != null) {
            throw new IllegalArgumentException("Plugin already initialized!");
        }
        plugin = created;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    World getWorld(String name) {
        return world.getName().equals(name) ? world : nether.getName().equals(name) ? nether : null;
    }

    public void print(String text) {
        String line = text.replaceAll("\u00a7.", "");
        output.add(line);
        System.out.println(line);
    }
}
