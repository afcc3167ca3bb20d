/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit.inventory;

import java.util.ArrayList;

/** The items a player carries, by name. */
public class PlayerInventory extends ArrayList<String> {
}
