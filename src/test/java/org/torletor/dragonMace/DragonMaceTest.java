/*
 * Tests the plug-in end to end by typing lines into a Server built over a fresh temporary folder
 * for each test. Building that Server creates the plug-in class named as main in plugin.yml and
 * calls its onEnable, and each test then starts with player Alex joined at 0 64 0. The run helper
 * collects all text printed while its lines are handled, and each assertion searches that text for
 * replies, info lines, velocities and potion effects.
 */
package org.torletor.dragonMace;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the plug-in through the server stand-in as the start does, then types lines at its console.
class DragonMaceTest {
    /**
     * The end of the info line for a held mace: enchantments print in Enchantment order from the
     * EnumMap, and %s takes the name of the current bonus mode.
     */
    static final String MACE = "holding MACE [Dragon Mace, The ultimate power of the End., Bonus Effect: %s] {BREACH=4, DENSITY=5, WIND_BURST=2}";
    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // The constructor rebinds the static Bukkit server, so state from one test does not carry
        // into the next.
        server = new Server(dir);
        run("join Alex 0 64 0");
    }

    /**
     * Returns the output of all lines joined together; System.out is put back in finally, so later
     * output reaches the console even if handling throws.
     */
    String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            for (String line : lines) server.handle(line);
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    void enableWritesConfigAndCraftingWorksUntilReloadTurnsItOff() throws Exception {
        // Server.craft sorts the ingredients, so their order does not matter; the crafted mace
        // goes into slot 0, the held slot, which info then shows.
        assertTrue(run("Alex craft POTION MACE DRAGON_EGG", "Alex info").contains(MACE.formatted("Jump Boost")));
        assertTrue(run("Alex craft MACE POTION").contains("Nothing matched."));
        Files.writeString(new File(dir, "plugins/DragonMace/config.yml").toPath(), "enable-crafting: false");
        assertTrue(run("dragonmace reload").contains("CONSOLE: Dragon Mace configuration reloaded!"));
        assertTrue(run("Alex craft POTION MACE DRAGON_EGG").contains("Nothing matched."));
    }

    @Test
    void giveNeedsPermissionAndAPlayerAndHelpNeedsNeither() {
        assertTrue(run("Alex /dragonmace give").contains("Alex: You do not have permission"));
        assertTrue(run("dragonmace give").contains("CONSOLE: Player not found."));
        assertTrue(run("Alex info").contains("holding nothing"));
        assertTrue(run("op Alex", "Alex /dragonmace give").contains("Gave Dragon Mace to Alex"));
        assertTrue(run("Alex info").contains(MACE.formatted("Jump Boost")));
        assertTrue(run("join Bo", "Bo /dragonmace").contains("Bo: /dragonmace give [player] - Give a Dragon Mace"));
    }

    @Test
    void heldMaceGivesEffectsUntilItLeavesTheHand() {
        String held = run("dragonmace give Alex", "tick", "Alex info");
        // Within one tick the tasks run before tickEffects, so an effect that a task adds is
        // already one tick lower when info prints.
        assertTrue(held.contains("type=STRENGTH, duration=39, amplifier=1") && held.contains("type=JUMP_BOOST, duration=39, amplifier=2"), held);
        assertFalse(held.contains("type=RESISTANCE"));
        // After 40 more ticks, each effect at 39 has counted down to 0 and been removed.
        assertTrue(run("Alex hold 1", "tick 40", "Alex info").contains("effects []"));
    }

    @Test
    void dashLaunchesThenCoolsDown() {
        // Pitch -30 looks up along +z; getDirection's x is -sin(0), a negative zero, which prints
        // as -0.00.
        assertTrue(run("join Dasher 0 64 0 0 -30", "dragonmace give Dasher", "Dasher click", "Dasher info").contains("velocity -0.00 0.80 2.42, fall distance -50.0"));
        String again = run("Dasher click");
        assertTrue(again.contains("Dash Cooling Down... (30s)") && !again.contains("RIPTIDE"));
    }

    @Test
    void sneakingClickShockwavePushesNearbyAndClearsCobwebsInRange() {
        run("dragonmace give Alex", "join Near 3 64 0", "join Far 9 64 0", "block -8 62 8 COBWEB", "block 0 61 0 COBWEB", "Alex sneak");
        assertFalse(run("Alex click").contains("RIPTIDE"));
        assertTrue(run("Near info").contains("velocity 2.20 0.60 0.00"));
        assertTrue(run("Far info", "Alex info").matches("(?s)Far .*velocity 0.00 0.00 0.00.*Alex .*velocity 0.00 0.00 0.00.*"));
        assertEquals(Material.AIR, server.world.getBlockAt(-8, 62, 8).getType());
        assertEquals(Material.COBWEB, server.world.getBlockAt(0, 61, 0).getType());
    }

    @Test
    void dragonStrikeSometimesDoublesDamageWithEffects() {
        run("dragonmace give Alex");
        int strikes = 0;
        for (int i = 0; i < 300; i++) {
            String hit = run("join V" + i + " 1 64 0", "Alex hit V" + i + " 5", "V" + i + " info");
            boolean strike = hit.contains("damage 10.0");
            assertTrue(strike ? hit.contains("type=WITHER, duration=2400, amplifier=1") : hit.contains("damage 5.0") && hit.contains("effects []"));
            if (strike) strikes++;
        }
        // 300 hits must give between 16 and 99 strikes; the bounds are wide because the strike is
        // random.
        assertTrue(strikes > 15 && strikes < 100, strikes + " strikes");
        assertTrue(run("V0 hit Alex 5").contains("damage 5.0"));
    }

    @Test
    void sneakSprintScrollCyclesModes() {
        assertTrue(run("dragonmace give Alex", "Alex sneak", "Alex hold 1", "Alex info").contains("holding nothing"));
        run("Alex hold 0", "Alex sprint");
        // With sneak and sprint both on, each scroll keeps the mace in hand and moves to the next
        // mode in this order, wrapping back to Jump Boost.
        for (String next : new String[] {"Invisibility", "Tank", "Bounce", "None", "Jump Boost"}) {
            String info = run("Alex hold 1", "tick 2", "Alex info");
            assertTrue(info.contains(MACE.formatted(next)) && (!next.equals("Tank") || info.contains("amplifier=4")), info);
        }
    }
}
