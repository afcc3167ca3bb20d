/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit.block;

public class Sign {
    private final Block block;
    private final String[] lines;

    Sign(Block block) {
        this.block = block;
        this.lines = block.lines.clone();
    }

    public String[] getLines() {
        return lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    /** Writes the lines to the block in the world. */
    public void update() {
        System.arraycopy(lines, 0, block.lines, 0, lines.length);
    }
}
