// Stand-in of the Bukkit API: a loaded plugin.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    FileConfiguration getConfig();

    Server getServer();
}
