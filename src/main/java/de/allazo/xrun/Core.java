/*
 * Boots the plugin. It publishes itself through the static main and instance fields, binds the xr
 * command to SayHandler and makes sure xrun.yml exists in the server's working directory. It then
 * loads arenas and checkpoints from that file and registers the five event listeners. The static
 * fields must be set before anything uses Core.main, such as the delayed start in ArenaManager.
 */
package de.allazo.xrun;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin{
	/*
	 ******************************************************************************************************
	 *                                       Singleton Setup
	 ******************************************************************************************************
	 */

	private static Core instance;
	/**
	 * Holds the same object as instance; ArenaManager schedules its start task through this field.
	 */
	public static Core main;

	public static final Core getPlugin() {
		return instance;
	}

	/*
	 ******************************************************************************************************
	 *                                       Plugin Boot/Shutdown
	 ******************************************************************************************************
	 */

	private SayHandler iSayHandler;

	@Override
	public void onEnable(){
        main = this;
        instance = this;

		getLogger().info("Plugin enabled.");

		iSayHandler = new SayHandler(this);
		// getCommand returns null unless the xr command is declared in plugin.yml, so that entry
		// is required.
		getCommand("xr").setExecutor(iSayHandler);
		getLogger().info("Hooked Say Handler.");

        File fcfile = new File("xrun.yml");
        // A new file gets an empty arenas section; an existing file is left untouched.
        if(!fcfile.exists()){
            try {
                fcfile.createNewFile(); // create xrun.yml in the working directory
                FileConfiguration fc = YamlConfiguration.loadConfiguration(fcfile);
                fc.createSection("arenas");
                fc.save(fcfile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Arenas load before checkpoints, though the two loaders read xrun.yml independently.
        ArenaManager.getManager().loadArenas();
        CheckpointManager.getManager().loadCheckpoints();
        getLogger().info("Loaded Arenas.");
        getServer().getPluginManager().registerEvents(new MoveListener(), this);
        getLogger().info("Hooked Move Listener.");
        getServer().getPluginManager().registerEvents(new DisconnectListener(), this);
        getLogger().info("Hooked Disconnect Listener.");
        getServer().getPluginManager().registerEvents(new BlockPlaceListener(), this);
        getLogger().info("Hooked Block Place Listener.");
        getServer().getPluginManager().registerEvents(new PlayerInteractListener(), this);
        getLogger().info("Hooked Player Interact Listener.");
        getServer().getPluginManager().registerEvents(new DeathListener(), this);
        getLogger().info("Hooked Death Listener.");
	}

	@Override
	public void onDisable() {
		getLogger().info("Plugin disabled.");
	}
}
