/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    final String[] lines = {"", "", "", ""};

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    /** A sign block's state is a Sign; a plain block stands for its own state. */
    public Object getState() {
        return type == Material.WALL_SIGN ? new Sign(this) : this;
    }
}
