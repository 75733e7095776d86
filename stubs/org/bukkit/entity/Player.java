// Paper API stand-in.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean sneaking, sprinting;

    public Player(String name, Location location) { super(name, location); }

    public PlayerInventory getInventory() { return inventory; }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    /**
     * Always 1.62 above the feet, even when sneaking, which lowers the eyes in the game.
     */
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    public void sendActionBar(Component message) { sendMessage(Component.text("[action bar] ").append(message)); }

    public void playSound(Location location, Sound sound, float volume, float pitch) { getWorld().playSound(location, sound, volume, pitch); }
}
