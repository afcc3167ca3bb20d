/*
 * On quit, reads the lobby origin coordinates from xrun.yml and teleports the leaving player there
 * in their current world. It then removes them from every arena whose player list holds their
 * name, and resets their in-game, checkpoint-position and checkpoint-count entries in
 * HashValueManager.
 */
package de.allazo.xrun;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class DisconnectListener implements Listener {

   
   @EventHandler
    public void onPlayerDisconnect(PlayerQuitEvent event){
        Player id = event.getPlayer();
        FileConfiguration fc = null;
        File fcfile = new File("xrun.yml");
        // loadConfiguration on a missing file yields an empty configuration, so getDouble returns
        // 0 and the player lands at 0,0,0.
        fc = YamlConfiguration.loadConfiguration(fcfile);
        double x = fc.getDouble("lobbyorigin.x");
        double y = fc.getDouble("lobbyorigin.y");
        double z = fc.getDouble("lobbyorigin.z");
        Location lobbyorigin = new Location(id.getWorld(), x, y, z);
        id.teleport(lobbyorigin);
        for(Arena a : Arena.arenaObjects){
            if(a.getPlayers().contains(id.getName())){
                a.getPlayers().remove(id.getName());
                a.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + id.getName() + " has left the Arena! " +
                 "There are " + a.getPlayers().size() + " players currently left!");
                // The size is taken after removal: with two players, one leaving leaves one, which
                // ends the arena.
                if(a.getPlayers().size() <= 1){
                    ArenaManager.getManager().endArena(a.getName());
                    a.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "Only one player left in Arena. Terminating Arena..");
                }
            }
        }
                HashValueManager.IsInGame.put(id, false);
                HashValueManager.CPPos.remove(id);
                HashValueManager.CPState.put(id, 0);
    }
}
