/*
 * Gives the mace its behaviour: a repeating task applies potion effects while it is in the main
 * hand, right-click dashes or, when sneaking, sends a shockwave, melee hits can trigger a bonus
 * strike, and scrolling while sneaking and sprinting cycles a bonus mode. The mode lives in the
 * item's second lore line and is read back by substring match, so the text written by the scroll
 * handler decides which extra effects the task applies. Cooldowns are kept per player UUID as
 * millisecond timestamps and compared in whole seconds. Every handler and the task first check
 * isDragonMace on the relevant item.
 */
package org.torletor.dragonMace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class MaceListener implements Listener {

    private final DragonMace plugin;
    private final Random random = new Random();
    /**
     * A player with no entry counts as last using the ability at time 0, so their first use passes
     * the cooldown check.
     */
    private final HashMap<UUID, Long> dashCooldown = new HashMap<>();
    private final HashMap<UUID, Long> shockwaveCooldown = new HashMap<>();
    private final NamespacedKey maceKey;

    public MaceListener(DragonMace plugin) {
        this.plugin = plugin;
        // Same plugin namespace and name as DragonMace's recipe key, so the keys compare equal and
        // tagged items are found.
        this.maceKey = new NamespacedKey(plugin, "dragon_mace");
        // The task starts as soon as the listener is built, which happens in DragonMace.onEnable.
        startEffectTask();
    }

    private void startEffectTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The task runs every 2 ticks but each effect lasts 40 ticks (2 seconds at 20
                // ticks per second), so effects stay refreshed while held and run out about two
                // seconds after the mace leaves the main hand.
                for (Player player : plugin.getServer().getOnlinePlayers()) {
                    ItemStack item = player.getInventory().getItemInMainHand();
                    if (isDragonMace(item)) {
                        // Base effects that are always active while holding the mace
                        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 40, 1, false, false));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, 1, false, false));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 40, 0, false, false));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 40, 0, false, false));

                        // Handle Toggled effects
                        String mode = getLoreLine(item);
                        // Bounce and None match no branch, so only the base effects apply;
                        // amplifier 2 is Jump Boost III, and in Tank mode 3 and 4 give Slowness IV
                        // and Resistance V, matching the action bar texts.
                        if (mode.contains("Jump Boost")) {
                            player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, 40, 2, false, false));
                        } else if (mode.contains("Invisibility")) {
                            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 40, 0, false, false));
                        } else if (mode.contains("Tank")) {
                            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 40, 3, false, false));
                            player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 40, 4, false, false));
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 2L);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (!isDragonMace(item)) return;
        // Checked before the plain right-click branch so that sneak plus right-click gives a
        // shockwave instead of a dash.
        if (player.isSneaking() && (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            handleShockwave(player);
            return;
        }
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            handleDash(player);
        }
    }

    private void handleDash(Player player) {
        long cooldownSeconds = plugin.getConfig().getLong("cooldowns.dash", 30);
        long lastDash = dashCooldown.getOrDefault(player.getUniqueId(), 0L);
        // Integer division floors the elapsed time, e.g. 29.9 s elapsed gives 29, which is still
        // below 30 and shows 1s remaining.
        long timePassed = (System.currentTimeMillis() - lastDash) / 1000;

        if (timePassed < cooldownSeconds) {
            long remaining = cooldownSeconds - timePassed;
            player.sendActionBar(Component.text("Dash Cooling Down... (" + remaining + "s)", NamedTextColor.RED));
            return;
        }

        Vector dir = player.getEyeLocation().getDirection();
        double y = dir.getY();
        // y is saved first because multiply changes dir in place; horizontal speed is scaled by
        // 2.8 while vertical uses the original y times 1.6, e.g. y = 0.5 gives 0.8 upward rather
        // than 1.4.
        player.setVelocity(dir.multiply(2.8).setY(y * 1.6));
        player.getWorld().playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_3, 1.2f, 0.8f);
        player.getWorld().spawnParticle(Particle.DRAGON_BREATH, player.getLocation(), 40, 0.5, 0.5, 0.5, 0.1);
        // A negative fall distance means the player must fall further before landing damage starts
        // counting, which softens the landing after a dash.
        player.setFallDistance(-50);
        // The timestamp is stored only after a successful dash, so attempts during the cooldown do
        // not restart it.
        dashCooldown.put(player.getUniqueId(), System.currentTimeMillis());
    }

    private void handleShockwave(Player player) {
        long cooldownSeconds = plugin.getConfig().getLong("cooldowns.shockwave", 10);
        long lastShock = shockwaveCooldown.getOrDefault(player.getUniqueId(), 0L);
        long timePassed = (System.currentTimeMillis() - lastShock) / 1000;

        if (timePassed < cooldownSeconds) {
            long remaining = cooldownSeconds - timePassed;
            player.sendActionBar(Component.text("Shockwave Cooling Down... (" + remaining + "s)", NamedTextColor.RED));
            return;
        }

        int radius = 8;
        // The search box reaches 8 blocks horizontally and 4 vertically around the player.
        for (Entity entity : player.getNearbyEntities(radius, 4, radius)) {
            if (entity instanceof LivingEntity target && entity != player) {
                Vector boost = target.getLocation().toVector().subtract(player.getLocation().toVector()).normalize();
                // The unit vector away from the player is scaled to 2.2, then its vertical part is
                // replaced by a fixed 0.6 lift.
                target.setVelocity(boost.multiply(2.2).setY(0.6));
            }
        }
        // Scans 17 × 7 × 17 = 2023 block positions around the player on each shockwave and turns
        // cobwebs into air.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -2; y <= 4; y++) {
                for (int z = -radius; z <= radius; z++) {
                    Block b = player.getLocation().add(x, y, z).getBlock();
                    if (b.getType() == Material.COBWEB) {
                        b.setType(Material.AIR);
                        player.getWorld().spawnParticle(Particle.GUST, b.getLocation(), 1);
                    }
                }
            }
        }
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_WARDEN_SONIC_BOOM, 1f, 1.2f);
        player.getWorld().spawnParticle(Particle.SONIC_BOOM, player.getLocation(), 1);
        shockwaveCooldown.put(player.getUniqueId(), System.currentTimeMillis());
    }

    @EventHandler
    public void onAttack(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player attacker && event.getEntity() instanceof LivingEntity victim) {
            if (isDragonMace(attacker.getInventory().getItemInMainHand())) {
                // nextInt(100) returns 0 to 99, so values below 15 give a 15% chance per hit.
                if (random.nextInt(100) < 15) {
                    // Doubles the damage the event holds at this point.
                    event.setDamage(event.getDamage() * 2.0);
                    // Durations are in ticks: Blindness for 3 minutes, Wither II for 2 minutes,
                    // Slowness III for 1 minute.
                    victim.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 3600, 0));
                    victim.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 2400, 1));
                    victim.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 1200, 2));
                    attacker.sendMessage(Component.text("DRAGON STRIKE!", NamedTextColor.DARK_PURPLE));
                    attacker.getWorld().playSound(attacker.getLocation(), Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, 1f, 1.5f);
                }
            }
        }
    }

    @EventHandler
    public void onScrollEffectChange(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        if (player.isSneaking() && player.isSprinting()) {
            // The mace sits in the slot the player is scrolling away from; cancelling keeps that
            // slot selected so the mace stays in hand.
            ItemStack item = player.getInventory().getItem(event.getPreviousSlot());
            if (isDragonMace(item)) {
                event.setCancelled(true);
                ItemMeta meta = item.getItemMeta();
                // The lore is rebuilt from scratch with a fixed first line, so index 1 always
                // holds the new mode text.
                List<Component> lore = new ArrayList<>();
                lore.add(Component.text("The ultimate power of the End.", NamedTextColor.GRAY));

                String current = getLoreLine(item);
                Component newLoreLine;
                Component actionBarMsg;

                // The cycle is Jump Boost, Invisibility, Tank, Bounce, None, then back to Jump
                // Boost; None, empty or any other text falls to the else branch and becomes Jump
                // Boost.
                if (current.contains("Jump Boost")) {
                    newLoreLine = Component.text("Bonus Effect: Invisibility", NamedTextColor.WHITE);
                    actionBarMsg = Component.text("Mode: Stealth", NamedTextColor.WHITE);
                } else if (current.contains("Invisibility")) {
                    newLoreLine = Component.text("Bonus Effect: Tank", NamedTextColor.RED);
                    actionBarMsg = Component.text("Mode: Tank (Slowness IV / Res V)", NamedTextColor.RED);
                } else if (current.contains("Tank")) {
                    newLoreLine = Component.text("Bonus Effect: Bounce", NamedTextColor.LIGHT_PURPLE);
                    actionBarMsg = Component.text("Mode: Bounce!", NamedTextColor.LIGHT_PURPLE);
                    // Levitation amplifier 12 for 20 ticks gives a one-second upward burst,
                    // applied once when entering Bounce, since the effect task has no Bounce
                    // branch.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 20, 12, false, false));
                } else if (current.contains("Bounce")) {
                    newLoreLine = Component.text("Bonus Effect: None", NamedTextColor.DARK_GRAY);
                    actionBarMsg = Component.text("Mode: Off", NamedTextColor.DARK_GRAY);
                } else {
                    newLoreLine = Component.text("Bonus Effect: Jump Boost", NamedTextColor.AQUA);
                    actionBarMsg = Component.text("Mode: Agility (Jump Boost III)", NamedTextColor.AQUA);
                }

                lore.add(newLoreLine);
                meta.lore(lore);
                item.setItemMeta(meta);
                player.sendActionBar(actionBarMsg);
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1f, 2f);
            }
        }
    }

    private boolean isDragonMace(ItemStack item) {
        // A missing item, a non-mace or an item without meta is rejected before any meta is read.
        if (item == null || item.getType() != Material.MACE || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        // The persistent tag written by DragonMace.getDragonMaceItem is the main test.
        if (meta.getPersistentDataContainer().has(maceKey, PersistentDataType.BYTE)) return true;
        // Untagged items are still accepted if they are unbreakable and their plain display name
        // contains "Dragon Mace".
        if (!meta.isUnbreakable()) return false;
        Component displayName = meta.displayName();
        if (displayName == null) return false;
        return PlainTextComponentSerializer.plainText().serialize(displayName).contains("Dragon Mace");
    }

    private String getLoreLine(ItemStack item) {
        List<Component> lore = item.getItemMeta().lore();
        // Lore index 1 holds the mode; with no lore or only one line the empty string is returned,
        // which matches no mode in the effect task and moves to Jump Boost on the next scroll.
        if (lore != null && lore.size() > 1) {
            return PlainTextComponentSerializer.plainText().serialize(lore.get(1));
        }
        return "";
    }
}
