// Paper API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private final Server server = Bukkit.getServer();
    private final String name;
    private final Map<String, Command> commands = new HashMap<>();
    private final File configFile;
    private FileConfiguration config;

    public JavaPlugin() {
        Map<String, Object> description = server.description;
        name = (String) description.get("name");
        if (description.get("commands") instanceof Map<?, ?> declared) {
            for (Object command : declared.keySet()) commands.put((String) command, new Command());
        }
        configFile = new File(server.folder, "plugins/" + name + "/config.yml");
    }

    public void onEnable() {}

    public String getName() { return name; }

    public Server getServer() { return server; }

    public Command getCommand(String name) { return commands.get(name); }

    public void saveDefaultConfig() {
        configFile.getParentFile().mkdirs();
        if (!configFile.exists()) unchecked(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath()));
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * A missing or unreadable file throws here, while Bukkit leaves the configuration empty and
     * also sets the jar's config.yml as defaults.
     */
    public void reloadConfig() { config = new FileConfiguration(new Yaml().load(unchecked(() -> Files.readString(configFile.toPath())))); }

    private static <T> T unchecked(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
