// Stand-in of the Bukkit API: a command declared in a plugin.yml, with its usage and the plugin that runs it.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final String usage;
    private final JavaPlugin owner;

    public Command(String usage, JavaPlugin owner) {
        this.usage = usage;
        this.owner = owner;
    }

    public String getUsage() {
        return usage;
    }

    public JavaPlugin getOwner() {
        return owner;
    }
}
