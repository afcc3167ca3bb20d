/*
 * On every player move, refreshes each arena's sign with its name, player count, record and
 * master. For arenas that list the mover, it also handles checkpoint arrival, finish detection and
 * respawn after falling low. Checkpoint arrival stores the position and bumps the count in
 * HashValueManager, and shows progress on the boss bar through BarAPI. Players not in a game lose
 * any speed effect.
 */
package de.allazo.xrun;

import me.confuser.barapi.BarAPI;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class MoveListener implements Listener {

    @EventHandler
    public void OnMove(PlayerMoveEvent event) throws IllegalArgumentException, Exception {
        Player id = event.getPlayer();

        for (Arena a : Arena.arenaObjects) {
            Location SignPos = a.getSignLocation();
            World SignWorld = SignPos.getWorld();
            Block SignBlock = SignWorld.getBlockAt(SignPos);

            // The state is checked first so a block that is no longer a sign is skipped rather
            // than failing the cast; update() writes the edited lines back to the world.
            if (SignBlock.getState() instanceof Sign) {
                Sign ArenaSign = (Sign) SignBlock.getState();
                ArenaSign.setLine(0, a.getName());
                // Red counts mark a running game, green ones an open arena.
                if (a.isInGame()) {
                    ArenaSign.setLine(1, "" + ChatColor.RED + a.getPlayers().size() + ChatColor.BLACK + " / " + ChatColor.RED + a.getMaxPlayers());
                } else {
                    ArenaSign.setLine(1, "" + ChatColor.GREEN + a.getPlayers().size() + ChatColor.BLACK + " / " + ChatColor.GREEN + a.getMaxPlayers());
                }
                // Divides the stored record by 20 and shows it in seconds, for example 610 prints
                // 30.5s.
                ArenaSign.setLine(2, ChatColor.BOLD + "Top : " + (float) a.getArenaRecord() / 20 + "s");
                ArenaSign.setLine(3, ChatColor.BOLD + a.getArenaMaster());
                ArenaSign.update();
            }
                if (a.getPlayers().contains(id.getName())) {
                    for (Checkpoint cp : Checkpoint.CheckpointObjects) {
                        // World equality is tested first because Location.distance throws when the
                        // worlds differ; the last test compares the stored checkpoint with != by
                        // reference.
                        if (id.getWorld().equals(cp.getCheckpointPosition().getWorld())
                                && id.getLocation().distance(cp.getCheckpointPosition()) <= 2
                                && HashValueManager.CPPos.get(id) != cp.getCheckpointPosition()) {
                            id.sendMessage("You arrived at a Checkpoint.");
                            FireworkEffectPlayer fplayer = new FireworkEffectPlayer();
                            fplayer.playFirework(id.getWorld(), id.getEyeLocation(), FireworkEffect.builder().with(FireworkEffect.Type.BALL).withColor(Color.RED).build());
                            Location CPPos = cp.getCheckpointPosition();
                            HashValueManager.CPPos.put(id, CPPos);
                            // Needs an existing CPState entry for this player, such as the 0 that
                            // DisconnectListener stores.
                            Integer iCP = HashValueManager.CPState.get(id);
                            iCP += 1;
                            HashValueManager.CPState.put(id, iCP);
                            Integer MaxCP = CheckpointManager.getManager().getArenaCheckpoints(a);
                            // For example, checkpoint 3 of 12 gives 3 / 12 * 100 = 25.0 for the
                            // bar.
                            Float flPerc = (float) iCP / MaxCP * 100;
                            BarAPI.setMessage(id, "Checkpoint : " + iCP  + " / " + CheckpointManager.getManager().getArenaCheckpoints(a), flPerc);
                        }
                    }
                    if (id.getLocation().distance(a.getFinishLocation()) <= 2) {

                        ArenaManager.getManager().finishArena(a.getName(), id);

                    }
                    // Player fell out of the course: respawn at the last checkpoint or the start
                    Integer PlayerY = (int) id.getLocation().getY();
                    // Y is truncated to int first, so a Y of 5.9 also counts as having fallen.
                    if (PlayerY <= 5 && ArenaManager.getManager().isPlayerIngame(id)) {
                        Location CPPos = HashValueManager.CPPos.get(id);
                        if (CPPos != null) {
                            id.setHealth(20);
                            id.setFireTicks(0);
                            id.teleport(CPPos);
                        } else {
                            for (Arena a2 : Arena.arenaObjects) {
                                if (a2.getPlayers().contains(id.getName())) {
                                    id.setHealth(20);
                                    id.setFireTicks(0);
                                    id.teleport(a.getStartLocation());
                                }
                            }
                        }
                    }
                }
        }


            // This check runs on every move regardless of arenas, so the speed effect is stripped
            // as soon as a player outside a game moves.
            if (!ArenaManager.getManager().isPlayerIngame(id) && id.hasPotionEffect(PotionEffectType.SPEED)) {
                  id.removePotionEffect(PotionEffectType.SPEED);
         }
        
    }
}
