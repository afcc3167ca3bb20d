/*
 * Runs the lifecycle of every arena. Players join through addPlayers, which resets them and sends
 * them to the join point; once the arena is full it calls startArena, which hands off to
 * executeArena to schedule the start 200 ticks later. During a run, the per-player maps in
 * HashValueManager hold checkpoint state, the in-game flag and the start time. removePlayer,
 * endArena and finishArena undo that state and send players to the lobby origin stored in
 * xrun.yml. Arenas are found by name in Arena.arenaObjects, and loadArenas and createArena read
 * and write their settings under the arenas section of that same file.
 */
package de.allazo.xrun;

import java.io.File;
import java.io.IOException;

import me.confuser.barapi.BarAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ArenaManager {
    //Only 1 ArenaManager per Server
    private static ArenaManager am = new ArenaManager();
    /**
     * Returns the one shared instance. The class keeps no other fields, so all arena state lives
     * in Arena.arenaObjects and HashValueManager.
     */
    public static ArenaManager getManager(){
        return am;
    }

    /**
     * Linear search by exact, case-sensitive name that returns the first match or null. forceStart
     * and executeArena use the result without a null check, so they expect a name that exists.
     */
    public Arena getArena(String name){
        for(Arena a: Arena.arenaObjects){
            if(a.getName().equals(name)){
                return a;
            }
        }
        return null;
    }

    /**
     * Matches the player's name against every arena's player list, so the answer covers all arenas
     * rather than one.
     */
    public Boolean isPlayerIngame(Player id){
        for(Arena a: Arena.arenaObjects){
            if(a.getPlayers().contains(id.getName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Joining passes three checks in order: the arena exists, is not full and is not already
     * running. Each failure sends the player its own message and changes nothing.
     */
    public void addPlayers(Player player, String arenaName){
        if(getArena(arenaName) != null){
            Arena arena = getArena(arenaName);
            if(!arena.isFull()){
                if(!arena.isInGame()){
                    //Make sure the Player is ready for the Arena
                    player.getInventory().clear();
                    player.setHealth(player.getMaxHealth());
                    player.setFireTicks(0);

                    //Teleport & Add Player into Array
                    player.teleport(arena.getJoinLocation());
                    arena.getPlayers().add(player.getName());

                    //Log the Join into the Arena and check if the Arena can start
                    int playersLeft = arena.getMaxPlayers()-arena.getPlayers().size();
                    arena.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + player.getName() + " has joined the arena! We only need " + playersLeft + " more players to start the game!");
                    // The count is taken after the add. For example, maxPlayers 4 with three
                    // already inside gives 4 - 4 = 0, which triggers startArena.
                    if(playersLeft == 0){
                        startArena(arenaName);
                    }
                }
                else {
                    player.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "The arena you are looking for is currently playing.");
                }
            }
            else { //Arena is full
                player.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "The arena you are looking for is currently full!");
            }
        }
        else { //Arena could not be found
            player.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "The arena you are looking for could not be found!");
        }
    }

    /**
     * Only a player listed in the named arena is reset. The lobby origin is read fresh from
     * xrun.yml and placed in the player's current world.
     */
    public void removePlayer(Player player, String arenaName){
        if(getArena(arenaName) != null){
            Arena arena = getArena(arenaName);
            if(arena.getPlayers().contains(player.getName())){
                player.getInventory().clear();
                player.setHealth(player.getMaxHealth());
                player.setFireTicks(0);
                player.removePotionEffect(PotionEffectType.SPEED);
                FileConfiguration fc = null;
                File fcfile = new File("xrun.yml");
                fc = YamlConfiguration.loadConfiguration(fcfile);
                double x = fc.getDouble("lobbyorigin.x");
                double y = fc.getDouble("lobbyorigin.y");
                double z = fc.getDouble("lobbyorigin.z");
                Location lobbyorigin = new Location(player.getWorld(), x,y,z);
                player.teleport(lobbyorigin);
                // Clears the run state that forceStart and executeArena set up, so later lookups
                // see the player as out of the game at checkpoint 0.
                HashValueManager.IsInGame.put(player, false);
                HashValueManager.CPPos.remove(player);
                HashValueManager.CPState.put(player, 0);
                BarAPI.removeBar(player);
                arena.getPlayers().remove(player.getName());
                // With one or no runners left the round ends. For example, if one of two players
                // leaves, 1 remains, so endArena sends the last one to the lobby and empties the
                // list.
                if(arena.getPlayers().size() <= 1){
                    endArena(arena.getName());
                }
                else {
                    arena.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + player.getName() + " has left the Arena! There are " + arena.getPlayers().size() + "players currently left!");
                }
            }
            else { //player is not in the arena he tries to remove him from
                player.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "Your not in the arena your looking for!");
            }
        }
        else { //Arena wasn't found
            player.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "The arena you are looking for could not be found!");
        }
    }

    /**
     * Announces the countdown and delegates to executeArena; an unknown name does nothing.
     */
    public void startArena(String arenaName){
        if(getArena(arenaName) != null){
            //Arena is existing
            Arena arena = getArena(arenaName);
            arena.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "The Arena has enough players. Arena will start in 10 seconds.");
            executeArena(arenaName);
        }
    }

    /**
     * Starts at once, without the delay or the player-count check of executeArena, but applies the
     * same per-player setup.
     */
    public void forceStart(String arenaName){
        Arena arena = getArena(arenaName);
        arena.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "The arena has BEGUN! Have fun & Good Luck!");
        arena.resetRetryCounter();
        arena.setInGame(true);
        for(String id: arena.getPlayers()){
            Bukkit.getPlayer(id).teleport(arena.getStartLocation());
            // Amplifier 11 is speed level XII, and 99999 ticks is about 83 minutes at 20 ticks per
            // second. removePlayer, endArena and finishArena take the effect off again.
            Bukkit.getPlayer(id).addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 99999, 11));
            HashValueManager.CPState.put(Bukkit.getPlayer(id), 0);
            HashValueManager.IsInGame.put(Bukkit.getPlayer(id), true);
            HashValueManager.CPPos.put(Bukkit.getPlayer(id), arena.getStartLocation());
            // finishArena subtracts this starting world full time from the finish time to get the
            // run time.
            HashValueManager.GameTime.put(Bukkit.getPlayer(id), Bukkit.getPlayer(id).getWorld().getFullTime());
            Float flPerc = 1e-09F;
            // The bar shows progress against the checkpoint count that getArenaCheckpoints reads
            // from xrun.yml.
            BarAPI.setMessage(Bukkit.getPlayer(id), "Checkpoint : 0 / " + CheckpointManager.getManager().getArenaCheckpoints(arena), flPerc);
        }
    }

    /**
     * Nothing is scheduled if the arena is already in game, so repeated calls during a run are
     * ignored. The task runs on the main server thread through the scheduler of Core.main, which
     * onEnable must have set first.
     */
    public void executeArena(final String arenaName){
        final Arena arena = getArena(arenaName);
        if(!arena.isInGame()){
            //Arena is launching within 10 Seconds -> 200Ticks
            Core.main.getServer().getScheduler().scheduleSyncDelayedTask(Core.main, new Runnable(){
                @Override
                public void run() {
            // Players present when the delay expires get the same setup as in forceStart, with an
            // empty bar.
            if(arena.getPlayers().size() > 0){
            arena.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "The arena has BEGUN! Have fun & Good Luck!");
            arena.resetRetryCounter();
            arena.setInGame(true);
            for(String id: arena.getPlayers()){
                Bukkit.getPlayer(id).teleport(arena.getStartLocation());
                Bukkit.getPlayer(id).addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 99999, 11));
                HashValueManager.CPState.put(Bukkit.getPlayer(id), 0);
                HashValueManager.IsInGame.put(Bukkit.getPlayer(id), true);
                HashValueManager.CPPos.put(Bukkit.getPlayer(id), arena.getStartLocation());
                HashValueManager.GameTime.put(Bukkit.getPlayer(id), Bukkit.getPlayer(id).getWorld().getFullTime());
                Float flPerc = 0.0F;
                BarAPI.setMessage(Bukkit.getPlayer(id), "Checkpoint : 0 / " + CheckpointManager.getManager().getArenaCheckpoints(arena), flPerc);
            }
        }
        else {
            // After three retries the start is abandoned, and the counter is reset so a later
            // attempt starts from zero.
            if(arena.getRetries() >= 3){
                arena.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "Could not find any players. Aborting now.");
                arena.resetRetryCounter();
                endArena(arena.getName());
                FileConfiguration fc = null;
                File fcfile = new File("xrun.yml");
                fc = YamlConfiguration.loadConfiguration(fcfile);
                double x = fc.getDouble("lobbyorigin.x");
                double y = fc.getDouble("lobbyorigin.y");
                double z = fc.getDouble("lobbyorigin.z");
                for(String id: arena.getPlayers()){
                    Player player = Bukkit.getPlayer(id);
                    player.getInventory().clear();
                    player.setHealth(player.getMaxHealth());
                    player.setFireTicks(0);
                    player.removePotionEffect(PotionEffectType.SPEED);
                    Location lobbyorigin = new Location(player.getWorld(), x,y,z);
                    player.teleport(lobbyorigin);
                    HashValueManager.IsInGame.put(player, false);
                    HashValueManager.CPPos.remove(player);
                    HashValueManager.CPState.put(player, 0);
                    BarAPI.removeBar(player);
                }
            }
            else {
                arena.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + "Could not find any players to start the Arena. Retrying..");
                // Each empty check counts one retry toward the limit of 3 above.
                arena.increaseRetryCounter();
                if(arena.getPlayers().size() > 0){
                    executeArena(arenaName);
                }
            }
        }
                }
            }, 200L);
        }
    }

    /**
     * Reads the lobby origin once and reuses its coordinates for each player, each in that
     * player's own world.
     */
    public void endArena(String arenaName){
        if(getArena(arenaName) != null){
            Arena arena = getArena(arenaName);
            arena.sendMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.RED + "The arena has ended :(");
            arena.setInGame(false);
            FileConfiguration fc = null;
            File fcfile = new File("xrun.yml");
            fc = YamlConfiguration.loadConfiguration(fcfile);
            double x = fc.getDouble("lobbyorigin.x");
            double y = fc.getDouble("lobbyorigin.y");
            double z = fc.getDouble("lobbyorigin.z");
            for(String s: arena.getPlayers()){
                Player player = Bukkit.getPlayer(s);
                Location lobbyorigin = new Location(player.getWorld(), x, y, z);
                player.teleport(lobbyorigin);
                player.getInventory().clear();
                player.setHealth(player.getMaxHealth());
                player.setFireTicks(0);
                player.removePotionEffect(PotionEffectType.SPEED);
                HashValueManager.IsInGame.put(player, false);
                HashValueManager.CPPos.remove(player);
                HashValueManager.CPState.put(player, 0);
                BarAPI.removeBar(player);
            }
            // The list is cleared only after the loop, so the loop sees every name first.
            arena.getPlayers().clear();
        }
    }

    /**
     * Throws IOException if saving a new record to xrun.yml fails; the reset that follows then
     * does not run.
     */
    public void finishArena(String arenaName, Player winner) throws IOException {
        if(getArena(arenaName) != null){
            Arena arena = getArena(arenaName);
            Bukkit.broadcastMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + winner.getName() + " won Arena " + arenaName + ".");
            Long ArenaBest = arena.getArenaRecord();
            // Run time in ticks. For example, a start at full time 1000 and a finish at 3400 give
            // 2400, which beats the initial record of 9999 written by createArena.
            Long WinnerTime = winner.getWorld().getFullTime() - HashValueManager.GameTime.get(winner);
            if(WinnerTime < ArenaBest){
                Bukkit.broadcastMessage(ChatColor.DARK_PURPLE + "[XRun] " + ChatColor.GOLD + winner.getName() + " made a new Record in " + arenaName);
                arena.setArenaRecord(WinnerTime);
                arena.setArenaMaster(winner.getName());
                FileConfiguration fc = null;
                File fcfile = new File("xrun.yml");
                fc = YamlConfiguration.loadConfiguration(fcfile);
                // The record is kept both on the Arena object and in xrun.yml, so loadArenas
                // restores it after a restart.
                String path = "arenas."+arenaName+".";
                fc.set(path+"recordtime", WinnerTime);
                fc.set(path+"recordmaster", winner.getName());
                fc.save(fcfile);
            }
            // From here the teardown matches endArena, without its chat message.
            arena.setInGame(false);
            FileConfiguration fc = null;
            File fcfile = new File("xrun.yml");
            fc = YamlConfiguration.loadConfiguration(fcfile);
            double x = fc.getDouble("lobbyorigin.x");
            double y = fc.getDouble("lobbyorigin.y");
            double z = fc.getDouble("lobbyorigin.z");
            for(String s: arena.getPlayers()){
                Player player = Bukkit.getPlayer(s);
                Location lobbyorigin = new Location(player.getWorld(), x, y, z);
                player.teleport(lobbyorigin);
                player.getInventory().clear();
                player.setHealth(player.getMaxHealth());
                player.setFireTicks(0);
                player.removePotionEffect(PotionEffectType.SPEED);
                HashValueManager.IsInGame.put(player, false);
                HashValueManager.CPPos.remove(player);
                HashValueManager.CPState.put(player, 0);
                BarAPI.removeBar(player);
            }
            arena.getPlayers().clear();
        }
    }

    /**
     * Builds or updates one Arena per child key of the arenas section. Missing coordinate keys
     * read as 0, and a file without that section loads nothing.
     */
    public void loadArenas(){
        FileConfiguration fc = null;
        File fcfile = new File("xrun.yml");
        fc = YamlConfiguration.loadConfiguration(fcfile);
        if(fc.getConfigurationSection("arenas") == null) return;

        for(String keys: fc.getConfigurationSection("arenas").getKeys(false)){
            // All four locations of an arena share the one world named by its world key.
            World world = Bukkit.getWorld(fc.getString("arenas."+keys + ".world"));
            //joinLocation
            double joinX = fc.getDouble("arenas."+keys+".joinX");
            double joinY = fc.getDouble("arenas."+keys+".joinY");
            double joinZ = fc.getDouble("arenas."+keys+".joinZ");
            Location joinLocation = new Location(world, joinX, joinY, joinZ);
            //startLocation
            double startX = fc.getDouble("arenas."+keys+".startX");
            double startY = fc.getDouble("arenas."+keys+".startY");
            double startZ = fc.getDouble("arenas."+keys+".startZ");
            Location startLocation = new Location(world, startX, startY, startZ);
            //finishLocation
            double finishX = fc.getDouble("arenas."+keys+".finishX");
            double finishY = fc.getDouble("arenas."+keys+".finishY");
            double finishZ = fc.getDouble("arenas."+keys+".finishZ");
            Location finish = new Location(world, finishX, finishY, finishZ);
                     //signLocation
                     double signX = fc.getDouble("arenas."+keys+".signX");
                     double signY = fc.getDouble("arenas."+keys+".signY");
                     double signZ = fc.getDouble("arenas."+keys+".signZ");
                     Location sign = new Location(world, signX, signY, signZ);
            //maxPlayers
            int maxPlayers = fc.getInt("arenas."+keys+".maxPlayers");
            //Records
            long ArenaTime = fc.getLong("arenas."+keys+".recordtime");
            String ArenaMaster = fc.getString("arenas."+keys+".recordmaster");
            // An arena already in memory with this name is updated in place, so a reload does not
            // construct a second Arena for the same name.
            Arena arena = getArena(keys) != null ? getArena(keys) : new Arena(keys, maxPlayers);
            arena.setMaxPlayers(maxPlayers);
            //All values are loaded, now import them to the object
            arena.setJoinLocation(joinLocation);
            arena.setStartLocation(startLocation);
            arena.setFinishLocation(finish);
            arena.setSignLocation(sign);
            arena.setArenaRecord(ArenaTime);
            arena.setArenaMaster(ArenaMaster);
        }
    }

    /**
     * Registers a new arena with a placeholder record of 9999 ticks held by Runner and rewrites
     * its section in xrun.yml. Join, start, finish and sign coordinates are not written here, so
     * they stay absent from the file until set elsewhere.
     */
    public void createArena(String arenaName, int maxPlayers, World world){
        Arena arena = new Arena(arenaName, maxPlayers);
        arena.setArenaRecord(9999);
        arena.setArenaMaster("Runner");
        FileConfiguration fc = null;
        File fcfile = new File("xrun.yml");
        fc = YamlConfiguration.loadConfiguration(fcfile);
        // Setting the section to null first drops all old keys, checkpoints included, of an arena
        // with the same name.
        fc.set("arenas."+arenaName, null);
        String path = "arenas."+arenaName+".";
        fc.set(path+"world", world.getName());
        fc.set(path+"maxPlayers", maxPlayers);
        fc.set(path+"recordtime", 9999);
        fc.set(path+"recordmaster", "Runner");
        // An empty checkpoints section makes getArenaCheckpoints return 0 for the new arena.
        fc.createSection(path+"checkpoints");
        try {
            fc.save(fcfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
