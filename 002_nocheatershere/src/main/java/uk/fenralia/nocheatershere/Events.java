/*
 * Enforces an anti-advertising rule in chat and runs a chest-style ban menu. onChat checks each
 * message from a player without nch.canadvertise against four domain endings and one phrase. On a
 * match it replaces the text, warns the sender and alerts online holders of nch.notify.
 * banInventory builds and opens a 54-slot menu for a named target. inventoryClick recognises that
 * menu only by its colored title, blocks item movement in it, and turns clicks on slots 4, 20 and
 * 42 into commands, a name ban with a kick, or a notice. Both menu methods depend on the same
 * title text and slot numbers, so a change to one needs the same change in the other.
 */
package uk.fenralia.nocheatershere;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * The instance registered in Main.onEnable receives all chat and click events. Instances made by
 * the ban command only build menus.
 */
public class Events implements Listener {

    /**
     * Looked up each time an Events object is constructed, so Main must already be loaded. It is
     * used only to create the menu inventory.
     */
    private Plugin plugin = Main.getPlugin(Main.class);

    /**
     * Runs for every chat message. The five checks are independent ifs, tested in the order .com,
     * .net, .org, .co.uk, my server, and each has the same permission bypass.
     */
    @EventHandler
    public void onChat(PlayerChatEvent event){

        // Players with nch.canadvertise pass every rule. Matching is a case-sensitive substring
        // test, so ".COM" does not match.
        if (!event.getPlayer().hasPermission("nch.canadvertise") && event.getMessage().contains(".com")) {
            // The text is replaced rather than the event cancelled, so a line still appears under
            // the player's name. The replacement contains none of the five patterns, so once one
            // rule fires every later test fails. A message holding both ".com" and ".net"
            // therefore warns the sender and alerts staff only once.
            event.setMessage("Advertising is for losers. Don't do it!");
            event.getPlayer().sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Sorry, advertising is against our rules, please make sure not to do it again!");
            // Alerts go to every online player with nch.notify, including the sender if they hold
            // that permission.
            for(final Player staff : Bukkit.getServer().getOnlinePlayers()) {
                if(staff.hasPermission("nch.notify")) {
                    staff.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.DARK_RED+ " " + event.getPlayer().getName() + ChatColor.RED+ " has been caught " + ChatColor.DARK_RED + "advertising" + ChatColor.RED + ".");
                }
            }
        }
        if (!event.getPlayer().hasPermission("nch.canadvertise") && event.getMessage().contains(".net")) {
            event.setMessage("Advertising is for losers. Don't do it!");
            event.getPlayer().sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Sorry, advertising is against our rules, please make sure not to do it again!");
            for(final Player staff : Bukkit.getServer().getOnlinePlayers()) {
                if(staff.hasPermission("nch.notify")) {
                    staff.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.DARK_RED+ " " + event.getPlayer().getName() + ChatColor.RED+ " has been caught " + ChatColor.DARK_RED + "advertising" + ChatColor.RED + ".");
                }
            }
        }
        if (!event.getPlayer().hasPermission("nch.canadvertise") && event.getMessage().contains(".org")) {
            event.setMessage("Advertising is for losers. Don't do it!");
            event.getPlayer().sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Sorry, advertising is against our rules, please make sure not to do it again!");
            for(final Player staff : Bukkit.getServer().getOnlinePlayers()) {
                if(staff.hasPermission("nch.notify")) {
                    staff.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.DARK_RED+ " " + event.getPlayer().getName() + ChatColor.RED+ " has been caught " + ChatColor.DARK_RED + "advertising" + ChatColor.RED + ".");
                }
            }
        }
        if (!event.getPlayer().hasPermission("nch.canadvertise") && event.getMessage().contains(".co.uk")) {
            event.setMessage("Advertising is for losers. Don't do it!");
            event.getPlayer().sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Sorry, advertising is against our rules, please make sure not to do it again!");
            for(final Player staff : Bukkit.getServer().getOnlinePlayers()) {
                if (staff.hasPermission("nch.notify")) {
                    staff.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.DARK_RED + " " + event.getPlayer().getName() + ChatColor.RED + " has been caught " + ChatColor.DARK_RED + "advertising" + ChatColor.RED + ".");
                }

            }
        }
        // This test matches a two-word phrase instead of a domain ending, so "check out my server"
        // is replaced too.
        if (!event.getPlayer().hasPermission("nch.canadvertise") && event.getMessage().contains("my server")){
            event.setMessage("Advertising is for losers. Don't do it!");
            event.getPlayer().sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET +"]" + ChatColor.RED + " Sorry, advertising is against our rules, please make sure not to do it again!");
            for(final Player staff : Bukkit.getServer().getOnlinePlayers()) {
                if (staff.hasPermission("nch.notify")) {
                    staff.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.DARK_RED + " " + event.getPlayer().getName() + ChatColor.RED + " has been caught " + ChatColor.DARK_RED + "advertising" + ChatColor.RED + ".");
                }

            }
            return;
        }
    }

    /**
     * Builds a new menu on each call and opens it for player. Nothing is stored, so afterwards the
     * target is known only from the display name on slot 4. target is used exactly as given and is
     * not checked against known players.
     */
    public void banInventory(Player player, String target) {
        // 54 slots form six rows of nine, numbered 0 to 53 row by row. The title must stay
        // identical to the string inventoryClick compares against, or clicks in the menu are no
        // longer recognised.
        Inventory inv = plugin.getServer().createInventory(null, 54, ChatColor.AQUA + "Ban Menu");
        ItemStack target_name = new ItemStack (Material.PAPER);
        ItemMeta name_meta = target_name.getItemMeta();
        // inventoryClick strips the color codes from this display name to get back the target name
        // for getip, getprofile and the ban.
        name_meta.setDisplayName(ChatColor.GOLD + target);
        List<String> lores = new ArrayList<>();
        lores.add(ChatColor.AQUA + "Left Click to get player's IP");
        lores.add(ChatColor.AQUA + "Right Click to get player's NameMC profile");
        name_meta.setLore(lores);
        target_name.setItemMeta(name_meta);

        // One filler stack is reused for every border slot. Its blank display name gives it item
        // meta, so a click on it passes inventoryClick's meta check and then matches no slot
        // branch.
        ItemStack empty = new ItemStack (Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta emeta = empty.getItemMeta();
        emeta.setDisplayName(" ");
        empty.setItemMeta(emeta);

        ItemStack perm_ban = new ItemStack (Material.BEDROCK, 1);
        ItemMeta perm_meta = perm_ban.getItemMeta();
        perm_meta.setDisplayName(ChatColor.DARK_RED + "Permanent Ban");
        List<String> perm_lores = new ArrayList<>();
        perm_lores.add(ChatColor.DARK_AQUA+ "This bans the player forever!");
        perm_meta.setLore(perm_lores);
        perm_ban.setItemMeta(perm_meta);

        // The stack amount of 14 mirrors the 14 days in the lore. The click handler never reads
        // it.
        ItemStack fly_ban = new ItemStack (Material.FEATHER, 14);
        ItemMeta fly_meta = fly_ban.getItemMeta();
        fly_meta.setDisplayName(ChatColor.DARK_RED + "Fly Ban");
        List<String> fly_lores = new ArrayList<>();
        fly_lores.add(ChatColor.DARK_AQUA + "This bans the player for 14 days!");
        fly_meta.setLore(fly_lores);
        fly_ban.setItemMeta(fly_meta);

        // Slots 0-8 form the top row, with the target's name in the middle at 4. Slots 9, 18, 27,
        // 36 and 17, 26, 35, 44 are the side columns, and 45-53 are the bottom row. Slots 20 and
        // 42 sit inside this frame, and the other inner slots stay empty.
        inv.setItem(0, empty);
        inv.setItem(1, empty);
        inv.setItem(2, empty);
        inv.setItem(3, empty);
        inv.setItem(4, target_name);
        inv.setItem(5, empty);
        inv.setItem(6, empty);
        inv.setItem(7, empty);
        inv.setItem(8, empty);
        inv.setItem(9, empty);
        inv.setItem(20, fly_ban);
        inv.setItem(17, empty);
        inv.setItem(18, empty);
        inv.setItem(26, empty);
        inv.setItem(27, empty);
        inv.setItem(35, empty);
        inv.setItem(36, empty);
        inv.setItem(42, perm_ban);
        inv.setItem(44, empty);
        inv.setItem(45, empty);
        inv.setItem(46, empty);
        inv.setItem(47, empty);
        inv.setItem(48, empty);
        inv.setItem(49, empty);
        inv.setItem(50, empty);
        inv.setItem(51, empty);
        inv.setItem(52, empty);
        inv.setItem(53, empty);

        player.openInventory(inv);
    }

    /**
     * Runs for every inventory click on the server, so it first narrows down to the Ban Menu by
     * title and leaves any other inventory untouched.
     */
    @EventHandler
    public void inventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        ClickType click = event.getClick();
        Inventory open = event.getClickedInventory();
        ItemStack item = event.getCurrentItem();
        int slot = event.getSlot();
        // A shift-click in the player's own inventory below the menu would move the item into it.
        if (open != null && event.isShiftClick() && event.getInventory().getName().equals(ChatColor.AQUA + "Ban Menu")) {
            event.setCancelled(true);
        }

        // Cancelling here blocks pickup and placement for every click in the menu's own slots,
        // including the clicks that go on to trigger the actions below.
        if (open != null && open.getName().equals(ChatColor.AQUA + "Ban Menu")) {
            event.setCancelled(true);
            // Empty inner slots give a null item, so the click ends here after being cancelled.
            if (item == null) {
                return;
            } else if (!item.hasItemMeta()) {
                return;
            }


            // Only plain left and right clicks act on the name. Other click types on slot 4 are
            // cancelled and do nothing. The commands run as the clicking player, so Main's
            // nch.getip and nch.getprofile checks still apply to them.
            if (slot == 4) {
                String  playername = event.getCurrentItem().getItemMeta().getDisplayName();
                if (click == ClickType.LEFT) {
                    // stripColor removes the gold code, so a name shown in gold as PlayerOne runs
                    // "getip PlayerOne".
                    player.performCommand("getip " + ChatColor.stripColor(playername));
                    player.closeInventory();
                }
                if (click == ClickType.RIGHT) {
                    player.performCommand("getprofile " + ChatColor.stripColor(playername));
                    player.closeInventory();
                }
            }
            if (slot == 42) {
                // The target is read from slot 4 of the same menu, not from the bedrock that was
                // clicked.
                String  playername = event.getClickedInventory().getItem(4).getItemMeta().getDisplayName();
                playername = ChatColor.stripColor(playername);
                Player target = Bukkit.getServer().getPlayerExact(playername);

                // A null expiry makes this name ban permanent, and the clicker's display name is
                // recorded as its source. The ban is added before the kick, so it holds even when
                // the kick fails.
                Bukkit.getBanList(BanList.Type.NAME).addBan(playername, ChatColor.RED + "Permanent Ban", null, player.getDisplayName());
                try {
                    // getPlayerExact returns null for an offline name, so this call throws and the
                    // catch reports it. The success message below is still sent because the ban
                    // already exists.
                    target.kickPlayer(ChatColor.RED+"You have been permanently banned!");
                } catch (Exception e) {
                    player.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Failed to kick. Reason: Player not online!");
                }
                player.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + " You have successfully permanently banned " + ChatColor.DARK_AQUA + playername + ChatColor.AQUA + "!");
                player.closeInventory();
            }
            if(slot == 20) {
                player.sendMessage("[" + ChatColor.GOLD +  "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " This feature is currently disabled, please perm ban a player for now!");
                player.closeInventory();
            }
        }
    }
}
