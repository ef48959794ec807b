// Stand-in of a Bukkit server's start and console: it loads and enables the plugins named on the
// command line (jars, or folders holding a plugin.yml), then takes one action a line from its input:
//   join NAME [op | PERMISSION...]     NAME: TEXT (chat, or a command after a slash)
//   /COMMAND ARGS (run by the console) NAME click SLOT [right | shift]
//   NAME move VX VY VZ [sneak]         NAME give MATERIAL (into their own inventory)
// At the end of the input the plugins are disabled.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Console implements CommandSender {
    private final Server server;

    private Console(Server server) {
        this.server = server;
    }

    public String getName() {
        return "CONSOLE";
    }

    public void sendMessage(String message) {
        server.print("to CONSOLE: " + message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    private void line(String line) {
        String[] words = line.trim().split(" +");
        String name = words[0].replaceAll(":$", "");
        Player player = server.getPlayerExact(name);
        if (line.startsWith("/")) {
            server.dispatch(this, line.substring(1));
        } else if (words[0].equals("join") && words.length > 1) {
            server.join(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
        } else if (player == null) {
            server.print("No player online is named " + name);
        } else if (words[0].endsWith(":")) {
            player.chat(line.substring(line.indexOf(':') + 1).trim());
        } else if (words.length > 2 && words[1].equals("click")) {
            String button = words.length > 3 ? words[3] : "";
            player.click(Integer.parseInt(words[2]), button.equals("right") ? ClickType.RIGHT : button.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT);
        } else if (words.length > 2 && words[1].equals("give")) {
            player.getInventory().setItem(player.getInventory().firstEmpty(), new ItemStack(Material.valueOf(words[2])));
            server.print(name + " has " + player.getInventory());
        } else if (words.length > 4 && words[1].equals("move")) {
            Vector velocity = new Vector(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            player.move(velocity, words.length > 5 && words[5].equals("sneak"));
        } else {
            server.print("Unknown line: " + line);
        }
    }

    /** Runs a server in that folder with those plugins, until the input ends. */
    public static void run(File folder, String[] pluginPaths, BufferedReader input) throws Exception {
        Server server = new Server(folder);
        List<JavaPlugin> plugins = new ArrayList<>();
        for (String path : pluginPaths) {
            plugins.add(server.load(path));
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onEnable();
            server.print("Enabled " + plugin.getName());
        }
        Console console = new Console(server);
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                try {
                    console.line(line);
                } catch (RuntimeException e) {
                    server.print("Bad line: " + e);
                }
            }
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    public static void main(String[] args) throws Exception {
        run(new File("."), args, new BufferedReader(new InputStreamReader(System.in)));
    }
}
