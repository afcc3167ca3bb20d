/*
 * Creates checkpoints and persists each under arenas.<arena>.checkpoints.<name> in xrun.yml with
 * its world name and coordinates, then rebuilds them from that file at startup. Lookups go through
 * the in-memory Checkpoint list, while the count shown on the progress bar is read straight from
 * the file. The file groups checkpoint names by arena, but the in-memory lookup matches on the
 * name alone.
 */
package de.allazo.xrun;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CheckpointManager {
  //Only 1 CheckpointManager per Server
  private static CheckpointManager cpm = new CheckpointManager();
  public static CheckpointManager getManager(){ return cpm; }

  /**
   * Returns the first registered checkpoint with that name, across all arenas, or null.
   */
  public Checkpoint getCheckpoint(String name){
      for(Checkpoint cp : Checkpoint.CheckpointObjects){
          if(cp.getName().equals(name)){
              return cp;
          }
      }
      return null;
  }

  public void addCheckpoint(String ArenaName, String CPName, Location CPPos, World world){
      Checkpoint cp = new Checkpoint(CPName);
      cp.setCheckpointPosition(CPPos);
              FileConfiguration fc = null;
              File fcfile = new File("xrun.yml");
              fc = YamlConfiguration.loadConfiguration(fcfile);
             String path = "arenas."+ArenaName+".";
             // Clearing the old key first replaces a same-named checkpoint in that arena instead
             // of merging its fields.
             fc.set(path+"checkpoints."+CPName, null);
                //creation right here
              fc.set(path+"checkpoints."+CPName+".W", world.getName());
              fc.set(path+"checkpoints."+CPName+".X", CPPos.getX());
              fc.set(path+"checkpoints."+CPName+".Y", CPPos.getY());
              fc.set(path+"checkpoints."+CPName+".Z", CPPos.getZ());
                try {
                    fc.save(fcfile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
  }

    /**
     * Each call constructs new Checkpoint objects without checking existing ones. Arenas without a
     * checkpoints section are skipped.
     */
    public void loadCheckpoints(){
        //Load from the xrun.yml the Values of the Checkpoints
        FileConfiguration fc = null;
        File fcfile = new File("xrun.yml");
        fc = YamlConfiguration.loadConfiguration(fcfile);
        if(fc.getConfigurationSection("arenas") == null) return;
          for(String arena : fc.getConfigurationSection("arenas").getKeys(false)){
              if(fc.getConfigurationSection("arenas."+arena+".checkpoints") == null) continue;
              for(String cp : fc.getConfigurationSection("arenas."+arena+".checkpoints").getKeys(false)){
                  String cpW = fc.getString("arenas."+arena+".checkpoints." + cp + ".W");
                  double cpX = fc.getDouble("arenas."+arena+".checkpoints." + cp + ".X");
                  double cpY = fc.getDouble("arenas."+arena+".checkpoints." + cp + ".Y");
                  double cpZ = fc.getDouble("arenas."+arena+".checkpoints." + cp + ".Z");
                  World world = Bukkit.getWorld(cpW);
                  Location CPLoc = new Location(world, cpX, cpY, cpZ);

                  Checkpoint Check = new Checkpoint(cp);
                  Check.setCheckpointPosition(CPLoc);
              }
          }
    }

    /**
     * Counts the direct child keys of the arena's checkpoints section, re-reading the file on
     * every call. For example, checkpoints a, b and c give 3, and a missing section gives 0.
     */
    public Integer getArenaCheckpoints(Arena a){
        FileConfiguration fc = null;
        File fcfile = new File("xrun.yml");
        fc = YamlConfiguration.loadConfiguration(fcfile);
        Integer amount = 0;
        if(fc.getConfigurationSection("arenas."+a.getName()+".checkpoints") == null) return amount;
        for(String cp : fc.getConfigurationSection("arenas."+a.getName()+".checkpoints").getKeys(false)){
                amount = amount+1;
        }
        return amount;
    }
}
