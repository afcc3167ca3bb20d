package de.allazo.xrun;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class FireworkEffectPlayer {

    //Spawn a firework with the given effect and let it burst at once
    public void playFirework(World world, Location loc, FireworkEffect fe) throws Exception {
        Firework fw = world.spawn(loc, Firework.class);
        FireworkMeta data = fw.getFireworkMeta();
        data.addEffect(fe);
        fw.setFireworkMeta(data);
        fw.detonate();
    }
}
