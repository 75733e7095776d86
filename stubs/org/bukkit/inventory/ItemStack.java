// Paper API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds no amount, unlike Bukkit's stacks.
 */
public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public ItemStack(ItemStack other) { type = other.type; meta = other.meta == null ? null : other.meta.copy(); }

    public Material getType() { return type; }

    public boolean hasItemMeta() { return meta != null; }

    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.copy(); }

    public void setItemMeta(ItemMeta meta) { this.meta = meta.copy(); }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        meta = getItemMeta();
        meta.getEnchants().put(enchantment, level);
    }
}
