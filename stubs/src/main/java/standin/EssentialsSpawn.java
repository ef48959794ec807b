// Stand-in of the EssentialsSpawn plugin, loaded from stubs/plugins/EssentialsSpawn: its command
// spawn teleports the sender to the world's spawn point, where players join.
package standin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EssentialsSpawn extends JavaPlugin {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            return false;
        }
        ((Player) sender).teleport(getServer().getSpawn());
        return true;
    }
}
