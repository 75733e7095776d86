// Stand-in for the Minecraft (Paper) server, and its console as the start.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Stream;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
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
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final File folder;
    public final World world = new World();
    public final CommandSender console = new CommandSender("CONSOLE");
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public final Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
    final Map<NamespacedKey, ShapelessRecipe> recipes = new HashMap<>();
    private final Map<Method, Listener> handlers = new HashMap<>();
    private final JavaPlugin plugin;

    public Server(File folder) throws ReflectiveOperationException {
        this.folder = folder;
        console.setOp(true);
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /**
     * Returns the server itself, where Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    // Hands the event to each handler of its type, then returns it.
    public <T> T callEvent(T event) {
        // Handlers run in HashMap order, with no EventPriority ordering and no ignoreCancelled
        // check, both of which Bukkit's PluginManager applies.
        handlers.forEach((method, listener) -> {
            try {
                if (method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // Returns the event, while Bukkit's PluginManager.callEvent returns nothing.
        return event;
    }

    /**
     * Time passes only when this is called, while a running server ticks on its own about twenty
     * times a second.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tasks.forEach(BukkitRunnable::tick);
            for (Entity entity : world.entities) {
                if (entity instanceof LivingEntity living) living.tickEffects();
            }
        }
    }

    public List<Player> getOnlinePlayers() { return world.entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList(); }

    // A copy of the result of the recipe with exactly these ingredients, or null.
    public ItemStack craft(Material... materials) {
        List<Material> given = Arrays.stream(materials).sorted().toList();
        for (ShapelessRecipe recipe : recipes.values()) {
            if (recipe.ingredients().stream().sorted().toList().equals(given)) return new ItemStack(recipe.result());
        }
        return null;
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        // Only this plug-in's declared commands are found, with no aliases; Bukkit's
        // dispatchCommand also reaches other commands and returns whether one ran.
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // The start: a server in ./server that takes typed lines until the input ends.
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("server"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) server.handle(in.nextLine());
    }

    // A server verb, a player's action after the player's name, or else a console command.
    public void handle(String line) {
        String[] w = line.trim().split("\\s+");
        Player p = Bukkit.getPlayer(w[0]);
        try {
            if (p == null) {
                switch (w[0]) {
                    case "join" -> new Player(w[1], new Location(world, arg(w, 2), arg(w, 3), arg(w, 4), (float) arg(w, 5), (float) arg(w, 6)));
                    case "op" -> Bukkit.getPlayer(w[1]).setOp(true);
                    case "block" -> world.getBlockAt((int) arg(w, 1), (int) arg(w, 2), (int) arg(w, 3)).setType(Material.valueOf(w[4]));
                    case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                    default -> dispatchCommand(console, line);
                }
                return;
            }
            switch (w[1]) {
                case "sneak" -> p.setSneaking(!p.isSneaking());
                case "sprint" -> p.setSprinting(!p.isSprinting());
                case "click" -> callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR));
                case "hit" -> System.out.println("damage " + callEvent(new EntityDamageByEntityEvent(p, Bukkit.getPlayer(w[2]), arg(w, 3))).getDamage());
                case "hold" -> {
                    if (!callEvent(new PlayerItemHeldEvent(p, p.getInventory().getHeldItemSlot())).isCancelled()) p.getInventory().setHeldItemSlot((int) arg(w, 2));
                }
                case "craft" -> {
                    ItemStack result = craft(Arrays.stream(w, 2, w.length).map(Material::valueOf).toArray(Material[]::new));
                    if (result == null) System.out.println("Nothing matched.");
                    else p.getInventory().addItem(result);
                }
                case "info" -> {
                    ItemStack item = p.getInventory().getItemInMainHand();
                    ItemMeta meta = item == null ? new ItemMeta() : item.getItemMeta();
                    System.out.println(p.getName() + " at " + p.getLocation() + ", velocity " + p.getVelocity() + ", fall distance " + p.getFallDistance()
                            + ", effects " + p.getActivePotionEffects() + ", holding " + (item == null ? "nothing" : item.getType()) + " "
                            + Stream.concat(Stream.ofNullable(meta.displayName()), Stream.ofNullable(meta.lore()).flatMap(List::stream))
                                    .map(PlainTextComponentSerializer.plainText()::serialize).toList() + " " + meta.getEnchants());
                }
                default -> {
                    if (w[1].startsWith("/")) dispatchCommand(p, line.substring(line.indexOf('/') + 1));
                    else System.out.println("Unknown action: " + w[1]);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + e);
        }
    }

    private static double arg(String[] words, int index) { return words.length > index ? Double.parseDouble(words[index]) : 0; }
}
