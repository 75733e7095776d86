// Paper API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/**
 * Carries no item, hand or block.
 */
public record PlayerInteractEvent(Player player, Action action) {
    public Player getPlayer() { return player; }

    public Action getAction() { return action; }
}
