/*
 * Plugin entry point: onEnable registers the Events listener, and onCommand serves six staff
 * commands, chosen by a case-insensitive match on the typed label. Each branch checks its own
 * permission, reads the target name from args[0] and replies with prefixed chat messages. A
 * missing argument mostly surfaces as an exception from args[0] and becomes a usage message. getip
 * and getprofile are also triggered by the ban menu's name item, and ban opens that menu through a
 * new Events instance. getinv and unspec pass the real work to another plugin's command after
 * checking that the plugin is loaded.
 */
package uk.fenralia.nocheatershere;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Registers one Events instance, which handles chat and every menu click. Menus opened by /ban
     * reach it too, because the menu is matched by title and not by instance.
     */
    public void onEnable(){
        getServer().getPluginManager().registerEvents(new Events(), this);
    }

    public void onDisable() {
    }

    /**
     * The branch is chosen by the label the sender typed, compared without case, and the branches
     * are independent ifs. A branch that does not return falls through the others to the final
     * return false, which tells Bukkit the command was not handled.
     */
    @Override
    public boolean onCommand(CommandSender commandSender, Command cmd, String label, String[] args) {
        if (label.equalsIgnoreCase("getip")){
            if (!commandSender.hasPermission("nch.getip")) {
                commandSender.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " You do not have permission to do this!");
            } else {
                try {
                    // With no arguments, args[0] throws ArrayIndexOutOfBoundsException and the
                    // outer catch replies with the usage line. An empty first argument gets no
                    // message and ends at return false.
                    if (args[0].length() != 0) {
                        try {
                            Player player = Bukkit.getServer().getPlayer(args[0]);
                            commandSender.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + " The IP Address of " + ChatColor.DARK_AQUA + args[0] + ChatColor.AQUA + " is " + ChatColor.DARK_AQUA + player.getAddress().toString().replaceAll("/","") + ChatColor.AQUA + ".");
                            return true;
                        } catch (Exception e) {
                            commandSender.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " The player " + ChatColor.DARK_RED + args[0] + ChatColor.RED + " is not online!");
                            return true;
                        }
                    }
                } catch (Exception e) {
                    commandSender.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getip <player>" + ChatColor.RED + ".");
                }
            }
        }

        if (label.equalsIgnoreCase("getprofile")) {
            if (!commandSender.hasPermission("nch.getprofile")) {
                commandSender.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " You do not have permission to do this!");
            } else {
                try {
                    // Argument handling matches getip, except that an empty first argument gets
                    // the usage line from the else below.
                    if (args[0].length() != 0) {
                        try {
                            Player player = Bukkit.getServer().getPlayer(args[0]);
                            // The link is the fixed profile prefix followed by the player's UUID
                            // in its standard hyphenated string form.
                            commandSender.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + " The NameMC profile of " + ChatColor.DARK_AQUA + args[0] + ChatColor.AQUA + " is " + ChatColor.DARK_AQUA + "https://namemc.com/profile/" + player.getUniqueId() + ChatColor.AQUA + ".");
                            return true;
                        } catch (Exception e) {
                            commandSender.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " The player " + ChatColor.DARK_RED + args[0] + ChatColor.RED + " is not online!");
                            return true;
                        }
                    }
                    else {
                        commandSender.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getprofile <player>" + ChatColor.RED + ".");
                    }
                } catch (Exception e) {
                    commandSender.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getprofile <player>" + ChatColor.RED + ".");
                }
            }
        }

        if (label.equalsIgnoreCase("getinv")) {
            if (!commandSender.hasPermission("nch.getinv")) {
                commandSender.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " You do not have permission to do this!");
            } else {
                try {
                    try {
                        // The OpenInv check runs only once a name is given. Without arguments, the
                        // inner catch replies with the usage line.
                        if (args[0].length() != 0) {
                            PluginManager pm = Bukkit.getServer().getPluginManager();
                            if(pm.getPlugin("OpenInv") == null) {
                                commandSender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.RED+ " To open player's inventories, you require " + ChatColor.DARK_RED + "OpenInv" + ChatColor.RED + "! We are working on a non-dependent command for the future. Sorry for any inconvenience.");
                                return true;
                            }

                            // The sender is looked up again as a Player by name. For the console
                            // this gives null, so the call on it below throws into the inner
                            // catch, which sends the usage line.
                            String name = commandSender.getName();
                            Player sender = Bukkit.getServer().getPlayer(name);
                            // getPlayerExact needs the full name, unlike the getPlayer lookups in
                            // getip and getprofile. The name is passed on as typed to the openinv
                            // command, run as the sender.
                            Player target = Bukkit.getPlayerExact(args[0]);

                            if (target != null) {
                                sender.performCommand("openinv " + args[0]);
                                sender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.AQUA+ " Opened " + ChatColor.DARK_AQUA + args[0] + ChatColor.AQUA + "'s inventory!");
                                return true;
                            } else {
                                sender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" + ChatColor.RED+ " The player " + ChatColor.DARK_RED + args[0] + ChatColor.RED+ " is not online!");
                                return true;
                            }

                        } else {
                            commandSender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.RED+ " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getinv <player>" + ChatColor.RED+ ".");
                        }
                    } catch (Exception e) {
                        commandSender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.RED+ " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getinv <player>" + ChatColor.RED+ ".");
                        return true;
                    }
                } catch (Exception e) {
                    PluginManager pm = Bukkit.getServer().getPluginManager();
                    if (pm.getPlugin("OpenInv") == null) {
                        commandSender.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " To open player's inventories, you require " + ChatColor.DARK_RED + "OpenInv" + ChatColor.RED + "! We are working on a non-dependent command for the future. Sorry for any inconvenience.");
                    } else {
                        commandSender.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getinv <player>" + ChatColor.RED + ".");
                    }
                }
            }
        }

        if (label.equalsIgnoreCase("spec")) {
            if (!commandSender.hasPermission("nch.spectate")) {
                commandSender.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " You do not have permission to do this!");
            } else {
                // Checking args.length here avoids relying on an exception when the name is
                // missing.
                if (args.length > 0 && args[0].length()!= 0) {
                   try {
                       // hidePlayer is called on the target, so only the target stops seeing the
                       // sender. Other players can still see them. The teleport moves the sender
                       // to the target's position once and does not follow them. A null target or
                       // a console sender throws into the catch below.
                       Player target = Bukkit.getServer().getPlayer(args[0]);
                       String name = commandSender.getName();
                       Player sender = Bukkit.getServer().getPlayer(name);

                       commandSender.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]"+ChatColor.AQUA+" You are now spectating "+ChatColor.DARK_AQUA+args[0]);
                       target.hidePlayer(sender);
                       sender.teleport(target);
                   } catch (Exception e) {
                       commandSender.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]"+ChatColor.RED+" Failed to spectate "+ChatColor.DARK_RED+args[0]+ChatColor.RED+", player is not online.");
                   }
                }
                else {
                    commandSender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.RED+ " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/spec <player>" + ChatColor.RED+ ".");
                }
            }
        }

        if (label.equalsIgnoreCase("unspec")) {
            if (!commandSender.hasPermission("nch.spectate")) {
                // Without permission this branch returns false and sends no message, unlike the
                // other branches.
                return false;
            } else {
                if (args.length > 0 && args[0].length()!= 0) {
                    PluginManager pm = Bukkit.getServer().getPluginManager();
                    // The sender returns by the spawn command, so nothing is done unless
                    // EssentialsSpawn is loaded.
                    if (pm.getPlugin("EssentialsSpawn") == null) {
                        commandSender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.RED+ " For this feature, you will require EssentialsSpawn, to teleport you back to spawn. If you do not like how this is done and have a better way to do this, please leave a review on the SpigotMC page of this plugin. Thank you!");
                    } else {
                        Player target = Bukkit.getServer().getPlayer(args[0]);
                        String name = commandSender.getName();
                        Player sender = Bukkit.getServer().getPlayer(name);

                        // The console is no player, so it has nothing to do here.
                        if (sender != null) {
                            sender.performCommand("spawn");
                        }
                        // Reverses /spec's hidePlayer for the named target. The argument must name
                        // the same player who was spectated, since only that player had the sender
                        // hidden. A target who has left has nobody hidden any more.
                        if (sender != null && target != null) {
                            target.showPlayer(sender);
                        }
                    }
                }
                else {
                    commandSender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.RED+ " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/unspec <player>" + ChatColor.RED+ ".");
                }
            }
        }

        if (label.equalsIgnoreCase("ban")) {
            try {
                // The name is checked before the permission, so a sender without nch.ban who gives
                // no name still gets the usage line from the catch.
                if (args[0].length() != 0) {
                    if (!commandSender.hasPermission("nch.ban")) {
                        return false;
                    } else {
                        // A console sender fails this cast with ClassCastException, and the catch
                        // replies with the usage line.
                        Player sender = (Player) commandSender;
                        // This instance is never registered. It only builds and opens the menu,
                        // and clicks in that menu reach the instance registered in onEnable, which
                        // recognises it by title.
                        Events events = new Events();
                        events.banInventory(sender, args[0]);
                        return true;
                    }
                } else {
                    commandSender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.RED+ " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/ban <player>" + ChatColor.RED+ ".");
                    return true;
                }
            } catch (Exception e) {
                commandSender.sendMessage("[" + ChatColor.GOLD+"NoCheatersHere" + ChatColor.RESET+"]" +ChatColor.RED+ " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/ban <player>" + ChatColor.RED+ ".");
                return true;
            }
        }
        return false;
    }

    /**
     * Static access to the running Main instance, using the same lookup as the plugin field in
     * Events.
     */
    public static Main getPlugz () {
        return getPlugin(Main.class);
    }
}
