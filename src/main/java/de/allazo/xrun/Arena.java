/*
 * Holds one arena's setup and live state: the join, start, finish and sign locations, the names of
 * the players inside, the capacity, an in-game flag, the record and its holder, and a retry
 * counter. Every new Arena adds itself to the static arenaObjects list, and other code, such as
 * PlayerInteractListener, scans that list to find arenas. Players are kept by name, and
 * sendMessage turns each name back into a Player when it sends.
 */
package de.allazo.xrun;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Arena {
    /**
     * Every constructor call appends here, and nothing in this class removes an entry, so two
     * arenas with the same name both stay listed.
     */
    public static ArrayList<Arena> arenaObjects = new ArrayList<Arena>();

    private Location joinLocation, startLocation, finishLocation, signLocation;
    private String name;
    /**
     * getPlayers returns this list itself, so callers change who is in the arena by editing it
     * directly.
     */
    private ArrayList<String> players = new ArrayList<String>();
    private int maxPlayers;
    private boolean inGame = false;
    /**
     * Stays 0 until setArenaRecord is called.
     */
    private long arenaRecord;
    private String arenaMaster;
    private int retries = 0;

    public Arena(String Name, int maxPlayers){
        this.name = Name;
        this.maxPlayers = maxPlayers;
        arenaObjects.add(this);
    }

    public String getName(){
        return name;
    }

    public ArrayList<String> getPlayers(){
        return players;
    }

    public int getMaxPlayers(){
        return maxPlayers;
    }
    public void setMaxPlayers(int maxPlayers){
        this.maxPlayers = maxPlayers;
    }

    public boolean isFull(){
        // Uses >= so the arena still counts as full when maxPlayers is lowered below the current
        // count, for example 3 players with a maximum of 2.
        return players.size() >= maxPlayers;
    }

    public boolean isInGame(){
        return inGame;
    }
    public void setInGame(boolean inGame){
        this.inGame = inGame;
    }

    public Location getJoinLocation(){
        return joinLocation;
    }
    public void setJoinLocation(Location joinLocation){
        this.joinLocation = joinLocation;
    }

    public Location getStartLocation(){
        return startLocation;
    }
    public void setStartLocation(Location startLocation){
        this.startLocation = startLocation;
    }

    public Location getFinishLocation(){
        return finishLocation;
    }
    public void setFinishLocation(Location finishLocation){
        this.finishLocation = finishLocation;
    }

    public Location getSignLocation(){
        return signLocation;
    }
    public void setSignLocation(Location signLocation){
        this.signLocation = signLocation;
    }

    //Best time in ticks and the player who holds it
    public long getArenaRecord(){
        return arenaRecord;
    }
    public void setArenaRecord(long arenaRecord){
        this.arenaRecord = arenaRecord;
    }

    public String getArenaMaster(){
        return arenaMaster;
    }
    public void setArenaMaster(String arenaMaster){
        this.arenaMaster = arenaMaster;
    }

    //Send a message to every player in the arena
    public void sendMessage(String message){
        for(String s : players){
            // Each stored name is looked up through Bukkit at send time.
            Bukkit.getPlayer(s).sendMessage(message);
        }
    }

    //Start retries of executeArena
    public int getRetries(){
        return retries;
    }
    public void increaseRetryCounter(){
        retries++;
    }
    public void resetRetryCounter(){
        retries = 0;
    }
}
