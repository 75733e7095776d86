// Paper API stand-in.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Entity extends CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private float fallDistance;

    public Entity(String name, Location location) {
        super(name);
        this.location = location;
        location.getWorld().entities.add(this);
    }

    public UUID getUniqueId() { return uniqueId; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location.clone(); }

    /**
     * Returns the stored vector itself, so changing it changes this entity's velocity; Bukkit
     * returns a new copy.
     */
    public Vector getVelocity() { return velocity; }

    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    public float getFallDistance() { return fallDistance; }

    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }

    // The others within a box of these half-extents around this one.
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().entities.stream().filter(other -> {
            Vector d = other.location.toVector().subtract(location.toVector());
            return other != this && Math.abs(d.getX()) <= x && Math.abs(d.getY()) <= y && Math.abs(d.getZ()) <= z;
        }).toList();
    }
}
