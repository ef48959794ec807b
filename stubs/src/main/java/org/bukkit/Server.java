// Stand-in of a Bukkit server: it loads plugins, keeps the online players, bans and commands, and
// prints a line for each thing players would see (colour codes shown as &x).
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> players = new ArrayList<>();
    private final BanList bans = new BanList();
    private final Map<String, Command> commands = new HashMap<>();
    private final Vector spawn = new Vector(0, 64, 0);
    private int lastPort = 50000;

    /** The server's folder holds plugins/<name>/ for each plugin's files. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public void print(String line) {
        System.out.println(line.replace('\u00a7', '&'));
    }

    /** Loads the plugin in a jar, or in a folder, from its plugin.yml; the caller enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(String path) throws Exception {
        URLClassLoader jar = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = jar.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) jar.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(this, name, new File(folder, "plugins/" + name), jar);
        pluginManager.addPlugin(name, plugin);
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((label, command) ->
                commands.put(label.toLowerCase(), new Command(String.valueOf(command.get("usage")), plugin)));
        return plugin;
    }

    /** Runs "label args..." for the sender, as typed after the slash. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            if (!command.getOwner().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
                    sender.sendMessage(usage);
                }
            }
            return true;
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            e.printStackTrace(System.out);
            return false;
        }
    }

    /** A player joins at the spawn point, unless the name is banned. */
    public void join(String name, Set<String> permissions) {
        String refusal = bans.refusal(name);
        if (refusal != null) {
            print(name + " was refused: " + refusal);
            return;
        }
        players.add(new Player(this, name, permissions, new InetSocketAddress("127.0.0.1", ++lastPort), spawn));
        print(name + " joined at " + spawn);
    }

    public void kick(Player player, String reason) {
        players.remove(player);
        print(player.getName() + " was kicked: " + reason.replace("\n", "\\n"));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Where players join. */
    public Vector getSpawn() {
        return spawn;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    public Player getPlayerExact(String name) {
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** The player of that exact name, else the one with the shortest name that starts with it. */
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        for (Player player : players) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    /** As on a server, a menu has one to six rows of nine slots. */
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size % 9 != 0 || size < 9 || size > 54) {
            throw new IllegalArgumentException("A menu has 9 to 54 slots, a multiple of 9, not " + size);
        }
        return new Inventory(size, title);
    }

    public BanList getBanList(BanList.Type type) {
        return bans;
    }
}
