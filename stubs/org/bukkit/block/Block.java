// Paper API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public record Block(World world, int x, int y, int z) {
    public Material getType() { return world.blocks.getOrDefault(this, Material.AIR); }

    /**
     * No physics here, unlike Bukkit's setType.
     */
    public void setType(Material type) { world.blocks.put(this, type); }

    public Location getLocation() { return new Location(world, x, y, z, 0, 0); }
}
