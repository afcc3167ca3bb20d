/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit;

public enum Material {
    AIR, WALL_SIGN
}
