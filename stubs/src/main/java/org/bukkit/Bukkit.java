/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    /**
     * Returns nothing, unlike Bukkit, which returns the recipient count.
     */
    public static void broadcastMessage(String message) {
        server.print("* " + message);
    }
}
