/*
 * Builds a custom unbreakable, over-enchanted mace item, optionally registers a shapeless recipe
 * that crafts it, and handles the dragonmace command for reloading config and giving the item. One
 * key both names the recipe and tags the item's persistent data, and MaceListener recognises the
 * item by that tag. On enable the default config is saved, the recipe is added only if
 * enable-crafting is true, then MaceListener is registered, which starts its effect task.
 */
package org.torletor.dragonMace;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class DragonMace extends JavaPlugin implements CommandExecutor {

    /**
     * Serves both as the recipe id for add and remove and as the item marker; MaceListener
     * rebuilds an equal key from the same plugin and name.
     */
    private final NamespacedKey recipeKey = new NamespacedKey(this, "dragon_mace");

    @Override
    public void onEnable() {
        saveDefaultConfig();
        if (getConfig().getBoolean("enable-crafting", true)) {
            registerRecipe();
        }
        getServer().getPluginManager().registerEvents(new MaceListener(this), this);
        // getCommand returns null when the command is not declared in plugin.yml, so the check
        // avoids a NullPointerException.
        if (getCommand("dragonmace") != null) {
            getCommand("dragonmace").setExecutor(this);
        }
    }

    public void registerRecipe() {
        // Returning early when the key is already registered lets reload call this again without
        // adding a duplicate recipe.
        if (Bukkit.getRecipe(recipeKey) != null) return;
        ShapelessRecipe recipe = new ShapelessRecipe(recipeKey, getDragonMaceItem());
        recipe.addIngredient(Material.DRAGON_EGG);
        recipe.addIngredient(Material.MACE);
        // Only the material is matched, so a potion of any kind fits.
        recipe.addIngredient(Material.POTION);
        Bukkit.addRecipe(recipe);
    }

    public void unregisterRecipe() {
        Bukkit.removeRecipe(recipeKey);
    }

    public ItemStack getDragonMaceItem() {
        ItemStack mace = new ItemStack(Material.MACE);
        ItemMeta meta = mace.getItemMeta();
        meta.setDisplayName("§dDragon Mace");
        meta.setUnbreakable(true);
        // Only the presence of this key is tested later; the value 1 is just a marker.
        meta.getPersistentDataContainer().set(recipeKey, PersistentDataType.BYTE, (byte) 1);
        
        List<String> lore = new ArrayList<>();
        lore.add("§7The ultimate power of the End.");
        // MaceListener reads lore index 1 as the bonus mode, so a fresh mace starts in Jump Boost
        // mode.
        lore.add("§eBonus Effect: §bJump Boost");
        meta.setLore(lore);
        
        mace.setItemMeta(meta);
        // Enchantments are added after setItemMeta because writing the older meta afterwards would
        // replace them; the unsafe calls allow levels above the normal maximum.
        mace.addUnsafeEnchantment(Enchantment.DENSITY, 5);
        mace.addUnsafeEnchantment(Enchantment.BREACH, 4);
        mace.addUnsafeEnchantment(Enchantment.WIND_BURST, 2);
        return mace;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("dragonmace.admin")) {
                sender.sendMessage("§cYou do not have permission to execute this command.");
                return true;
            }
            reloadConfig();
            // Re-reading the flag means switching it to false removes the recipe without a
            // restart.
            if (getConfig().getBoolean("enable-crafting", true)) registerRecipe();
            else unregisterRecipe();
            sender.sendMessage("§aDragon Mace configuration reloaded!");
            return true;
        }
        if (args.length > 0 && args[0].equalsIgnoreCase("give")) {
            if (!sender.hasPermission("dragonmace.admin")) {
                sender.sendMessage("§cYou do not have permission to execute this command.");
                return true;
            }
            // A named target is looked up among online players; with no name the sender is used if
            // it is a player, otherwise target is null and the not-found message is sent.
            Player target = args.length > 1 ? Bukkit.getPlayer(args[1]) : (sender instanceof Player ? (Player) sender : null);
            if (target == null) { sender.sendMessage("§cPlayer not found."); return true; }
            target.getInventory().addItem(getDragonMaceItem());
            sender.sendMessage("§aGave Dragon Mace to " + target.getName());
            return true;
        }
        // Reached on no arguments or any unknown subcommand; returning true stops Bukkit from also
        // printing the plugin.yml usage.
        sender.sendMessage("§eDragon Mace Commands:");
        sender.sendMessage("§6/dragonmace reload §7- Reload configuration");
        sender.sendMessage("§6/dragonmace give [player] §7- Give a Dragon Mace");
        return true;
    }
}
