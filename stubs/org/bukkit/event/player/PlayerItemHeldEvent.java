// Paper API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Lacks Bukkit's getNewSlot, so handlers see only the previous slot.
 */
public class PlayerItemHeldEvent {
    private final Player player;
    private final int previousSlot;
    private boolean cancelled;

    public PlayerItemHeldEvent(Player player, int previousSlot) { this.player = player; this.previousSlot = previousSlot; }

    public Player getPlayer() { return player; }

    public int getPreviousSlot() { return previousSlot; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
