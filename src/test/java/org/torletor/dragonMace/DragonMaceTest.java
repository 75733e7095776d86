package org.torletor.dragonMace;

import static org.junit.jupiter.api.Assertions.*;
import static org.bukkit.Material.*;
import static org.bukkit.potion.PotionEffectType.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the plug-in through the server stand-in, then acts as its players do.
class DragonMaceTest {
    @TempDir
    File dir;
    Server server;
    Player alex;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        server = new Server(dir);
        alex = new Player("Alex", at(0, 0));
    }

    Location at(double x, float pitch) { return new Location(server.world, x, 64, 0, 0, pitch); }

    String run(Player sender, String command) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            if (command == null) server.callEvent(new PlayerInteractEvent(sender, Action.RIGHT_CLICK_AIR));
            else server.dispatchCommand(sender == null ? server.console : sender, command);
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    ItemStack giveMace() {
        run(null, "dragonmace give Alex");
        return alex.getInventory().getItem(0);
    }

    static String mode(ItemStack item) { return PlainTextComponentSerializer.plainText().serialize(item.getItemMeta().lore().get(1)); }

    @Test
    void enableWritesConfigAndCraftingWorksUntilReloadTurnsItOff() throws Exception {
        ItemStack mace = server.craft(POTION, MACE, DRAGON_EGG);
        assertEquals("Dragon Mace", PlainTextComponentSerializer.plainText().serialize(mace.getItemMeta().displayName()));
        assertEquals(3, mace.getItemMeta().getEnchants().size());
        assertNull(server.craft(MACE, POTION));
        Files.writeString(new File(dir, "plugins/DragonMace/config.yml").toPath(), "enable-crafting: false");
        assertTrue(run(null, "dragonmace reload").contains("reloaded"));
        assertNull(server.craft(DRAGON_EGG, MACE, POTION));
    }

    @Test
    void giveNeedsPermissionAndAPlayerAndHelpNeedsNeither() {
        assertTrue(run(alex, "dragonmace give").contains("You do not have permission"));
        assertTrue(run(null, "dragonmace give").contains("Player not found."));
        assertNull(alex.getInventory().getItem(0));
        assertTrue(run(null, "dragonmace give alex").contains("Gave Dragon Mace to Alex"));
        assertEquals("Bonus Effect: Jump Boost", mode(alex.getInventory().getItem(0)));
        assertTrue(run(alex, "dragonmace").contains("Alex: /dragonmace give [player] - Give a Dragon Mace"));
    }

    @Test
    void heldMaceGivesEffectsUntilItLeavesTheHand() {
        giveMace();
        server.tick(1);
        assertEquals(1, alex.getPotionEffect(STRENGTH).amplifier());
        assertEquals(2, alex.getPotionEffect(JUMP_BOOST).amplifier());
        assertNull(alex.getPotionEffect(RESISTANCE));
        alex.getInventory().setHeldItemSlot(1);
        server.tick(40);
        assertTrue(alex.getActivePotionEffects().isEmpty());
    }

    @Test
    void dashLaunchesThenCoolsDown() {
        alex = new Player("Dasher", at(0, -30));
        run(null, "dragonmace give Dasher");
        run(alex, null);
        assertTrue(alex.getVelocity().getY() > 0 && alex.getVelocity().getZ() > 0);
        assertEquals(-50, alex.getFallDistance());
        alex.setVelocity(null);
        assertTrue(run(alex, null).contains("Dash Cooling Down... (30s)"));
        assertNull(alex.getVelocity());
    }

    @Test
    void sneakingClickShockwavePushesNearbyAndClearsCobwebsInRange() {
        giveMace();
        alex.setSneaking(true);
        LivingEntity near = new LivingEntity("Near", at(3, 0)), far = new LivingEntity("Far", at(9, 0));
        server.world.getBlockAt(-8, 62, 8).setType(COBWEB);
        server.world.getBlockAt(0, 61, 0).setType(COBWEB);
        run(alex, null);
        assertEquals(2.2, near.getVelocity().getX(), 1e-9);
        assertEquals(0.6, near.getVelocity().getY(), 1e-9);
        assertEquals(0, far.getVelocity().getX());
        assertEquals(0, alex.getVelocity().getY());
        assertEquals(AIR, server.world.getBlockAt(-8, 62, 8).getType());
        assertEquals(COBWEB, server.world.getBlockAt(0, 61, 0).getType());
    }

    @Test
    void dragonStrikeSometimesDoublesDamageWithEffects() {
        giveMace();
        int struck = 0;
        for (int i = 0; i < 300; i++) {
            LivingEntity victim = new LivingEntity("Victim", at(1, 0));
            boolean strike = server.callEvent(new EntityDamageByEntityEvent(alex, victim, 5)).getDamage() == 10;
            assertEquals(strike ? 3 : 0, victim.getActivePotionEffects().size());
            if (strike) struck++;
        }
        assertTrue(struck > 15 && struck < 100, struck + " strikes");
        server.callEvent(new EntityDamageByEntityEvent(new LivingEntity("Mob", at(0, 0)), alex, 5));
        assertNull(alex.getPotionEffect(WITHER));
    }

    @Test
    void sneakSprintScrollCyclesModes() {
        ItemStack mace = giveMace();
        alex.setSneaking(true);
        assertFalse(server.callEvent(new PlayerItemHeldEvent(alex, 0)).isCancelled());
        alex.setSprinting(true);
        for (String next : new String[] {"Invisibility", "Tank", "Bounce", "None", "Jump Boost"}) {
            assertTrue(server.callEvent(new PlayerItemHeldEvent(alex, 0)).isCancelled());
            assertEquals("Bonus Effect: " + next, mode(mace));
            server.tick(2);
            if (next.equals("Tank")) assertEquals(4, alex.getPotionEffect(RESISTANCE).amplifier());
        }
        assertEquals(3, mace.getItemMeta().getEnchants().size());
    }
}
