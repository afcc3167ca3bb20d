/*
 * Intercepts deaths of players that ArenaManager reports as in a game, and instead restores their
 * health, puts out fire and clears the death message. It then teleports them to their last
 * checkpoint, or to the start of their arena when no checkpoint is stored.
 */
package de.allazo.xrun;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener{
    
@EventHandler(priority=EventPriority.HIGHEST)
    public void onDeath (PlayerDeathEvent event) {
      // Optional: you can check if the entity that died was a player (or any other entity).
      if (event.getEntity() instanceof Player) {
            Player id = event.getEntity();
            if(ArenaManager.getManager().isPlayerIngame(id)){
        Location CPPos = HashValueManager.CPPos.get(id);
        // A null entry means no checkpoint is stored for this player, and DisconnectListener
        // removes the entry on quit.
        if(CPPos == null){
            for(Arena a : Arena.arenaObjects){
                if(a.getPlayers().contains(id.getName())){
                    id.setHealth(20);
                    id.setFireTicks(0);
                    id.teleport(a.getStartLocation());
                    event.setDeathMessage(null);
                }
            }
        }else{
            id.setHealth(20);
            id.setFireTicks(0);
            id.teleport(CPPos);
            event.setDeathMessage(null);
        }
            }    
      }
    }
}
