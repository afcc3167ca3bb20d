/*
 * Holds per-player state in static maps keyed by the Player object, which the listeners read and
 * write: checkpoint count, last checkpoint location, in-game flag, sign text and game time.
 */
package de.allazo.xrun;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HashValueManager {

    static HashMap<Player, Integer> CPState = new HashMap<Player, Integer>();
    static HashMap<Player, Location> CPPos = new HashMap<Player, Location>();
    static HashMap<Player, Boolean> IsInGame = new HashMap<Player, Boolean>();
    static HashMap<Player, String> ArenaSign = new HashMap<Player, String>();
    static HashMap<Player, Long> GameTime = new HashMap<Player, Long>();
}
