// Paper API stand-in.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapelessRecipe;

public class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    public static ShapelessRecipe getRecipe(NamespacedKey key) { return server.recipes.get(key); }

    public static void addRecipe(ShapelessRecipe recipe) { server.recipes.put(recipe.key(), recipe); }

    public static void removeRecipe(NamespacedKey key) { server.recipes.remove(key); }

    /**
     * Exact names only here; Bukkit's getPlayer also matches a name prefix.
     */
    public static Player getPlayer(String name) {
        return server.getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
