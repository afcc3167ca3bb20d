/*
 * Turns a click on an arena's sign into a join. For each registered arena whose sign location
 * equals the clicked block's location, it first refuses a player who is already in a game, then
 * checks xrun.join, then passes the player and arena name to ArenaManager.addPlayers.
 */
package de.allazo.xrun;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {

    //Clicking an arena's sign joins that arena, as /xr join <arena> does
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player id = event.getPlayer();
        for (Arena a : Arena.arenaObjects) {
            // The null test comes first because a click on air has no block. An arena with no sign
            // location never matches.
            if (event.getClickedBlock() != null && event.getClickedBlock().getLocation().equals(a.getSignLocation())) {
                if (ArenaManager.getManager().isPlayerIngame(id)) {
                    id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You can not run this command now!");
                } else if (id.hasPermission("xrun.join")) {
                    ArenaManager.getManager().addPlayers(id, a.getName());
                } else {
                    id.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "You do not have permissions to execute this command.");
                }
            }
        }
    }
}
