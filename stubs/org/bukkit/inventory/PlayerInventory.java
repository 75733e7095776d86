// Paper API stand-in.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] items = new ItemStack[36];
    private int heldSlot;

    public ItemStack getItem(int slot) { return items[slot]; }

    public ItemStack getItemInMainHand() { return items[heldSlot]; }

    public int getHeldItemSlot() { return heldSlot; }

    public void setHeldItemSlot(int slot) { heldSlot = slot; }

    // Into the first empty slot.
    public void addItem(ItemStack item) {
        // Unlike Paper: no stacking, overflow silently lost, nothing returned.
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) { items[i] = item; return; }
        }
    }
}
