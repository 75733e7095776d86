// Paper API stand-in.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private Component displayName;
    private List<Component> lore;
    private boolean unbreakable;
    private final PersistentDataContainer container = new PersistentDataContainer();
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore(lore);
        copy.unbreakable = unbreakable;
        copy.container.putAll(container);
        copy.enchants.putAll(enchants);
        return copy;
    }

    public Component displayName() { return displayName; }

    public void setDisplayName(String name) { displayName = LegacyComponentSerializer.legacySection().deserialize(name); }

    public List<Component> lore() { return lore; }

    public void lore(List<Component> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    /**
     * A null list throws here, where Bukkit clears the lore.
     */
    public void setLore(List<String> lines) { lore(lines.stream().<Component>map(LegacyComponentSerializer.legacySection()::deserialize).toList()); }

    public boolean isUnbreakable() { return unbreakable; }

    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    /**
     * Returns the live map, which ItemStack.addUnsafeEnchantment writes to; Bukkit returns an
     * unmodifiable copy.
     */
    public Map<Enchantment, Integer> getEnchants() { return enchants; }
}
