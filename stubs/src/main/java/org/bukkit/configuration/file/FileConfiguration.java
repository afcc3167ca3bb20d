/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    /**
     * Abstract in this stub; Bukkit's own save writes the file itself.
     */
    public abstract void save(File file) throws IOException;
}
