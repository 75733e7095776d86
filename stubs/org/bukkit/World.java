// Paper API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    public final List<Entity> entities = new ArrayList<>();
    public final Map<Block, Material> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    /**
     * This and spawnParticle only print a line instead of reaching players.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { System.out.println("sound " + sound + " at " + location); }

    public void spawnParticle(Particle particle, Location location, int count, double... offsetsAndSpeed) {
        System.out.println("particle " + particle + " x" + count + " at " + location);
    }
}
