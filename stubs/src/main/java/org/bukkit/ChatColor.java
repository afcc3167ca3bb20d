/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit;

public enum ChatColor {
    /**
     * Only six of Bukkit's codes.
     */
    BLACK('0'), DARK_PURPLE('5'), GOLD('6'), GREEN('a'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
