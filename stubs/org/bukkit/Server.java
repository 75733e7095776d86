// Stand-in for the Minecraft (Paper) server: loads the plug-in that plugin.yml names, runs its events, ticks, recipes and commands.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final File folder;
    public final World world = new World();
    public final CommandSender console = new CommandSender("CONSOLE");
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    final Map<NamespacedKey, ShapelessRecipe> recipes = new HashMap<>();
    private final Map<Method, Listener> handlers = new HashMap<>();
    private final JavaPlugin plugin;

    public Server(File folder) throws ReflectiveOperationException {
        this.folder = folder;
        console.setOp(true);
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public Server getPluginManager() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    // Hands the event to each handler of its type, then returns it.
    public <T> T callEvent(T event) {
        handlers.forEach((method, listener) -> {
            try {
                if (method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return event;
    }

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
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
