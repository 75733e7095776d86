// Paper API stand-in.
package org.bukkit.potion;

/**
 * Record text, unlike Bukkit's toString.
 */
public record PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
    public PotionEffect(PotionEffectType type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }
}
