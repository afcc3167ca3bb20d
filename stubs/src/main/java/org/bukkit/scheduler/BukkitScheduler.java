/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
    private long now;
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, now + delay);
        return ++lastId;
    }

    /** One tick passes: the tasks that are due run. */
    public void tick() {
        now++;
        for (Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
            if (tasks.get(task) <= now) {
                tasks.remove(task);
                task.run();
            }
        }
    }
}
