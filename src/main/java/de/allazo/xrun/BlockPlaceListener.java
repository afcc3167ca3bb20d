/*
 * Records an arena's sign position when a player places a wall sign while
 * HashValueManager.ArenaSign holds an arena name for that player. The coordinates go to that
 * arena's section in xrun.yml and onto the Arena object. The pending entry is then removed, so the
 * player's next sign is ignored.
 */
package de.allazo.xrun;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent event) throws IOException {
        Player id = event.getPlayer();
        if(event.getBlock().getType().equals(Material.WALL_SIGN)){
            for(Arena a: Arena.arenaObjects){
                // Only x, y and z are saved; loadArenas places the sign in the arena's own world.
                if(a.getName().equals(HashValueManager.ArenaSign.get(id))){
                    Location SignPos = event.getBlock().getLocation();
                    FileConfiguration fc = null;
                    File fcfile = new File("xrun.yml");
                    fc = YamlConfiguration.loadConfiguration(fcfile);
                    String path = "arenas."+a.getName()+".";
                    fc.set(path+"signX", SignPos.getX());
                    fc.set(path+"signY", SignPos.getY());
                    fc.set(path+"signZ", SignPos.getZ());
                    fc.save(fcfile);
                    a.setSignLocation(SignPos);
                    HashValueManager.ArenaSign.remove(id);
                }
            }
        }
    }
}
