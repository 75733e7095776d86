// Paper API stand-in.
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

    public LivingEntity(String name, Location location) { super(name, location); }

    public void addPotionEffect(PotionEffect effect) { effects.put(effect.type(), effect); }

    /**
     * Returns a live view of the map; Bukkit returns a separate list.
     */
    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }

    // A tick passes: each effect counts down and ends at 0.
    public void tickEffects() {
        effects.replaceAll((type, e) -> new PotionEffect(type, e.duration() - 1, e.amplifier(), e.ambient(), e.particles()));
        effects.values().removeIf(e -> e.duration() <= 0);
    }
}
