// Stand-in of the Bukkit API: the base of a plugin's main class. Its config is
// plugins/<name>/config.yml under the server's folder, with the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private URLClassLoader jar;
    private FileConfiguration config;

    /** Called by the server once it has created the plugin, before onEnable. */
    public void init(Server running, String pluginName, File folder, URLClassLoader loader) {
        server = running;
        name = pluginName;
        dataFolder = folder;
        jar = loader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"), jar.findResource("config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }

    /** Writes the jar's config.yml when none is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = jar.findResource("config.yml").openStream()) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> main) {
        for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
            if (plugin.getClass() == main) {
                return main.cast(plugin);
            }
        }
        throw new IllegalArgumentException(main.getName() + " is not loaded");
    }
}
