/*
 * Bukkit plugin entry point that registers the Events and Config listeners, makes sure a config
 * file exists, and handles every staff command in one onCommand method by comparing the label. The
 * getip and getprofile replies take their text from config keys under Messages. In those replies,
 * & colour codes are translated and the %player%, %address% or %uuid% placeholders are filled in.
 * The ban and nch config commands pass the sending player to new Events and Config instances,
 * which build the inventory GUIs. The staff, helper and admin chat commands broadcast the joined
 * arguments to online players who hold the matching permission.
 */
package uk.fenralia.nocheatershere;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit creates one instance of this class as the plugin; getPlugz reads that instance back
 * through JavaPlugin.getPlugin.
 */
public class Main extends JavaPlugin {
	public void onEnable() {
		// The listener instances registered here are separate from the Events and Config objects
		// that the ban and nch config commands create later.
		getServer().getPluginManager().registerEvents(new Events(),this);
		getServer().getPluginManager().registerEvents(new Config(),this);
		loadConfig();
	}
	public void onDisable() {
		
	}
	public void loadConfig() {
		// copyDefaults(true) fills any keys missing from the loaded config with values from the
		// bundled config.yml. saveDefaultConfig writes the bundled file to the data folder only
		// when no file is there yet, so a server owner's edits are kept.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		System.out.println("[NoCheatersHere] Config Loaded!");
	}
	/**
	 * Each block tests the label the sender typed, not cmd.getName(), so an alias only works here
	 * if it equals one of these strings. A block that returns true ends handling; a block that
	 * only sends a message falls through to the final return false.
	 */
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args){
		if(label.equalsIgnoreCase("getip")) {
			if(s.hasPermission("nch.getip")) {
				try {
					// With no arguments, args[0] throws ArrayIndexOutOfBoundsException, and the
					// outer catch turns it into the Incorrect message. An empty first argument
					// skips every reply and falls through to return false.
					if(args[0].length() != 0) {
						try {
							// getPlayer matches online names by prefix, so /getip Ste can resolve
							// a player named Steve. When no one matches, player is null and the
							// dereference below throws into the NotOnline catch.
							Player player = Bukkit.getServer().getPlayer(args[0]);
							// getAddress returns an InetSocketAddress whose toString reads like
							// /host:port, and removing the slashes leaves host:port for %address%.
							// %player% is filled with the name as typed, not with the matched
							// player's name.
							s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GetIP.Outcome").replaceAll("%player%", args[0]).replaceAll("%address%", player.getAddress().toString().replaceAll("/", "")))));
							return true;
						} catch ( Exception e) {
							s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GetIP.NotOnline").replaceAll("%player%", args[0]))));
							return true;
						}
					}
				} catch ( Exception e ) {
					s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GetIP.Incorrect"))));
				}
			} else {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GetIP.NoPerms"))));
			}
			
		}
		if(label.equalsIgnoreCase("getprofile")) {
			if(s.hasPermission("nch.getprofile")) {
				try {
					if(args[0].length() != 0) {
						try {
							Player player = Bukkit.getServer().getPlayer(args[0]);
							// Uses the same prefix lookup and null handling as getip, but only
							// %uuid% is filled in, with the matched player's UUID.
							s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GetProfile.Outcome").replaceAll("%uuid%", player.getUniqueId().toString()))));
							return true;
						} catch (Exception e) {
							s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GetProfile.NotOnline").replaceAll("%player%", args[0]))));
							return true;
						}
							
					}
				} catch (Exception e) {
					s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GetProfile.Incorrect"))));
				}
			} else {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + (ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GetProfile.NoPerms"))));
			}
		}
		if(label.equalsIgnoreCase("getinv")) {
			if(s.hasPermission("nch.getinv")) {
				try {
					try {
						if(args[0].length() != 0) {
							PluginManager pm = Bukkit.getServer().getPluginManager();
							// The code only checks that OpenInv is present. The inventory is then
							// opened by having the sender run openinv as a command, so the
							// sender's own permissions for that command apply.
							if (pm.getPlugin("OpenInv") == null) {
								s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " To open player's inventories, you require " + ChatColor.DARK_RED + "OpenInv" + ChatColor.RED + "! We are working on a non-dependent command for the future. Sorry for any inconvenience.");
								return true;
							} else {
								String name = s.getName();
								// The sender is looked up again as a Player by name. The target
								// uses getPlayerExact, so unlike getip and getprofile, a partial
								// name is reported as not online.
								Player player = Bukkit.getServer().getPlayer(name);
								Player target = Bukkit.getPlayerExact(args[0]);
								if (target != null) {
								player.performCommand("openinv " + args[0]);
								player.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.AQUA + " Opened " + ChatColor.DARK_AQUA + args[0] + ChatColor.AQUA + "'s inventory!");
								return true;
								} else {
									player.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " The player " + ChatColor.DARK_RED + args[0] + ChatColor.RED + " is not online!");
									return true;
								}
							}
							
						} else {
							s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getinv <player>" + ChatColor.RED + ".");
						}
					} catch (Exception e) {
						s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getinv <player>" + ChatColor.RED + ".");
						return true;
					}
				} catch (Exception e) {
					PluginManager pm = Bukkit.getServer().getPluginManager();
					if (pm.getPlugin("OpenInv") == null) {
						s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " To open player's inventories, you require " + ChatColor.DARK_RED + "OpenInv" + ChatColor.RED + "! We are working on a non-dependent command for the future. Sorry for any inconvenience.");
					} else {
						s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/getinv <player>" + ChatColor.RED + ".");
					}
				}
			} else {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " You do not have permission to do this!");
			}
		}
		// The argument check comes before the permission check, so a sender without nch.ban gets
		// no message and falls through to return false. A console sender fails the cast to Player
		// and gets the usage message from the catch.
		if(label.equalsIgnoreCase("ban")) {
			try {
				if(args[0].length() != 0) {
					if(s.hasPermission("nch.ban")) {
						Player player = (Player) s;
						Events events = new Events();
						// Hands the sender and the typed target name to Events.banInventory, which
						// builds the ban choice GUI; this command does not ban anyone directly.
						events.banInventory(player,args[0]);
						return true;
					}
				} else {
					s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/ban <player>" + ChatColor.RED + ".");
					return true;
				}
			} catch (Exception e) {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/ban <player>" + ChatColor.RED + ".");
				return true;
			}
		}
		if(label.equalsIgnoreCase("nch")) {
			// Two separate try blocks read args[0]. The first handles config and unknown
			// subcommands, and the second prints help. With no arguments, only the first catch
			// sends a message, and the second catch swallows its exception.
			try {
				if(args[0].equalsIgnoreCase("config")) {
					try {
						if(s.hasPermission("nch.config")) {
							// nch config needs a Player because the config GUI opens as that
							// player's inventory view; a console sender ends up in the catch
							// below.
							Player player = (Player) s;
							Config configclass = new Config();
							configclass.configInventory(player);
							return true;
						} else {
							s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + ChatColor.RED + "You do not have permission to run this command.");
						}
					} catch ( Exception e ) {
						s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + ChatColor.RED + "That is incorrect. The correct way is: " + ChatColor.DARK_RED  + "/config" + ChatColor.RED + ".");
						return true;
					}
				} else if(!args[0].equalsIgnoreCase("help")) {
					s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + ChatColor.RED + "Unknown command.");
				}
			} catch ( Exception e ) {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"] " + ChatColor.RED + "You need an argument for this command.");
			}
			try {
				if(args[0].equalsIgnoreCase("help")) {
					s.sendMessage(ChatColor.YELLOW + "----------NoCheatersHere Help----------");
					s.sendMessage(ChatColor.YELLOW + "------All Commands that you can use------");
					// Help lists only the commands the sender holds the permission for, while the
					// /nch and /nch help lines are always shown.
					if(s.hasPermission("nch.getip")){
						s.sendMessage(ChatColor.GOLD + " - /getip <player> - Gets the IP Address of the player.");
					}
					if(s.hasPermission("nch.getprofile")){
						s.sendMessage(ChatColor.GOLD + " - /getprofile <player> - Gets the NameMC profile of the player.");
					}
					if(s.hasPermission("nch.getinv")){
						s.sendMessage(ChatColor.GOLD + " - /getinv <player> - Opens the inventory of the player. (Requires OpenInv right now)");
					}
					if(s.hasPermission("nch.ban")){
						s.sendMessage(ChatColor.GOLD + " - /ban <player> - A GUI of all temporary bans them or a permanent ban.");
					}
					if(s.hasPermission("nch.unban")){
						s.sendMessage(ChatColor.GOLD + " - /unban <player> - Unbans a player of your choice.");
					}
					if(s.hasPermission("nch.staffchat")){
						s.sendMessage(ChatColor.GOLD + " - /sc <message> - Messages all staff online.");
					}
					if(s.hasPermission("nch.helperchat")){
						s.sendMessage(ChatColor.GOLD + " - /hc <message> - Messages all helpers online.");
					}
					if(s.hasPermission("nch.adminchat")){
						s.sendMessage(ChatColor.GOLD + " - /ac <message> - Messages all admins online.");
					}
					s.sendMessage(ChatColor.GOLD + " - /nch <command> - Main command, arguments below.");
					if(s.hasPermission("nch.config")){
						s.sendMessage(ChatColor.GOLD + "    - /nch config - Opens the config GUI in-game.");
					}
					s.sendMessage(ChatColor.GOLD + "    - /nch help - Brings up this menu.");	
				}
			} catch ( Exception e ) {
				
			}
		}
		if(label.equalsIgnoreCase("unban")) {
			try {
				if(args[0].length() != 0) {
					if(s.hasPermission("nch.unban")) {
						// Removes the name from the name-based ban list and then sends the success
						// message; a sender without nch.unban gets no reply and falls through to
						// return false.
						Bukkit.getBanList(BanList.Type.NAME).pardon(args[0]);
						s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.AQUA + " You have successfully unbanned " + ChatColor.DARK_AQUA + args[0] + ChatColor.AQUA + "!");
					}
				} else {
					s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/unban <player>" + ChatColor.RED + ".");
				}
			} catch ( Exception e ) {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " Failed to ban player, are they already unbanned?");
			}
		}
		if(label.equalsIgnoreCase("sc")) {
			try {
				if(args[0].length() != 0) {
					String name = s.getName();
					// The console's sender name CONSOLE is shown as Console in the broadcast.
					if ("CONSOLE".equals(name)) {
						name = "Console";
					}
					// The sender is not treated as a special case, so they see their own message
					// only if they also hold nch.staffchat.
					for(Player staff : Bukkit.getOnlinePlayers()) {
						if(staff.hasPermission("nch.staffchat")) {
							StringBuilder sb = new StringBuilder();
							// The message is rebuilt for each recipient by joining all arguments
							// with spaces and trimming; /sc hi &cthere becomes hi &cthere, and
							// then &c turns into a colour code.
							for (int i = 0; i < args.length; i++) {
								sb.append(args[i]).append(" ");
							}
							String allArgs = sb.toString().trim();
							staff.sendMessage("["+ChatColor.RED+"Staff Chat"+ChatColor.RESET+"] " + ChatColor.GOLD + name + ": " + ChatColor.GREEN + (ChatColor.translateAlternateColorCodes('&', allArgs)));
						}
					}
				} else {
					s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/sc <message>" + ChatColor.RED + ".");
				}
			} catch ( Exception e) {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/sc <message>" + ChatColor.RED + ".");
			}
		}
		if(label.equalsIgnoreCase("hc")) {
			try {
				if(args[0].length() != 0) {
					String name = s.getName();
					if ("CONSOLE".equals(name)) {
						name = "Console";
					}
					for(Player staff : Bukkit.getOnlinePlayers()) {
						// Uses the same flow as staff chat, but the recipients are the holders of
						// nch.helperchat, under a blue Helper Chat tag.
						if(staff.hasPermission("nch.helperchat")) {
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < args.length; i++) {
								sb.append(args[i]).append(" ");
							}
							String allArgs = sb.toString().trim();
							staff.sendMessage("["+ChatColor.BLUE+"Helper Chat"+ChatColor.RESET+"] " + ChatColor.GOLD + name + ": " + ChatColor.GREEN + (ChatColor.translateAlternateColorCodes('&', allArgs)));
						}
					}
				} else {
					s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/hc <message>" + ChatColor.RED + ".");
				}
			} catch ( Exception e) {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/hc <message>" + ChatColor.RED + ".");
			}
		}
		if(label.equalsIgnoreCase("ac")) {
			try {
				if(args[0].length() != 0) {
					String name = s.getName();
					if ("CONSOLE".equals(name)) {
						name = "Console";
					}
					for(Player staff : Bukkit.getOnlinePlayers()) {
						// Uses the same flow as staff chat, but the recipients are the holders of
						// nch.adminchat, under an aqua Admin Chat tag.
						if(staff.hasPermission("nch.adminchat")) {
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < args.length; i++) {
								sb.append(args[i]).append(" ");
							}
							String allArgs = sb.toString().trim();
							staff.sendMessage("["+ChatColor.AQUA+"Admin Chat"+ChatColor.RESET+"] " + ChatColor.GOLD + name + ": " + ChatColor.GREEN + (ChatColor.translateAlternateColorCodes('&', allArgs)));
						}
					}
				} else {
					s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/ac <message>" + ChatColor.RED + ".");
				}
			} catch ( Exception e) {
				s.sendMessage("["+ChatColor.GOLD+"NoCheatersHere"+ChatColor.RESET+"]" + ChatColor.RED + " That is incorrect. The correct way is: " + ChatColor.DARK_RED + "/ac <message>" + ChatColor.RED + ".");
			}
		}
		// Reached by unknown labels, missing permissions in several commands, help and all three
		// chat commands. Returning false makes Bukkit send the command's usage text afterwards.
		return false;
	}
	
	/**
	 * Gives other classes static access to the plugin instance and its configuration without
	 * passing it around.
	 */
	public static Main getPlugz()
	{
		return JavaPlugin.getPlugin(Main.class);
	}
}
