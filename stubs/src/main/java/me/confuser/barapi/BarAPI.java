/* Stand-in for BarAPI, a server plug-in that no registry serves: it prints what the boss bar would show (see README). */
package me.confuser.barapi;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BarAPI {

    public static void setMessage(Player player, String message, float percent) {
        Bukkit.getServer().print(player.getName() + " bar: " + message + " (" + String.format(Locale.ROOT, "%.1f", percent) + "%)");
    }

    public static void removeBar(Player player) {
        Bukkit.getServer().print(player.getName() + " bar removed");
    }
}
