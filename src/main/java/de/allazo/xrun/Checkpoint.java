/*
 * Holds a named checkpoint position. Every constructed instance adds itself to the shared
 * CheckpointObjects list that CheckpointManager.getCheckpoint searches.
 */
package de.allazo.xrun;

import java.util.ArrayList;

import org.bukkit.Location;

public class Checkpoint {
    public static ArrayList<Checkpoint> CheckpointObjects = new ArrayList<Checkpoint>();

    private Location checkpointLocation;
    private String name;

    /**
     * The position stays null until setCheckpointPosition is called.
     */
    public Checkpoint(String Name){
        this.name = Name;
        CheckpointObjects.add(this);
    }
    public Location getCheckpointPosition() {
        return checkpointLocation;
    }
    public void setCheckpointPosition(Location CPPos) {
        this.checkpointLocation = CPPos;
    }

    public String getName(){
        return name;
    }

}
