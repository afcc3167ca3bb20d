/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Firework;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<String, Block>();
    long fullTime;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getFullTime() {
        return fullTime;
    }

    public Block getBlockAt(Location location) {
        Location at = new Location(this, Math.floor(location.getX()), Math.floor(location.getY()), Math.floor(location.getZ()));
        Block block = blocks.get(at.toString());
        if (block == null) {
            block = new Block(at);
            blocks.put(at.toString(), block);
        }
        return block;
    }

    /** The stand-in spawns fireworks only. */
    public <T> T spawn(Location location, Class<T> type) {
        return type.cast(new Firework(location));
    }
}
