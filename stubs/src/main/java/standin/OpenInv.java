// Stand-in of the OpenInv plugin, loaded from stubs/plugins/OpenInv: its command openinv PLAYER
// opens that online player's own inventory on the sender's screen.
package standin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class OpenInv extends JavaPlugin {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player target = args.length == 1 ? Bukkit.getPlayerExact(args[0]) : null;
        if (target == null || !(sender instanceof Player)) {
            return false;
        }
        ((Player) sender).openInventory(target.getInventory());
        return true;
    }
}
