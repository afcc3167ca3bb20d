/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
    private final Location location;
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        this.location = location;
    }

    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
    }

    /**
     * Only prints here, while Bukkit detonates the firework entity in the world.
     */
    public void detonate() {
        Bukkit.getServer().print("firework " + meta.getEffects() + " bursts at " + location);
    }
}
