/*
 * Enforces chat and movement rules and drives an inventory-based ban menu for staff on a Bukkit
 * server. The move and chat handlers read their switches and message text from the plugin config
 * on every event, and onChat hands flagged messages to onAdvertise. banInventory builds a 54-slot
 * menu whose title and slot layout inventoryClick recognises. Clicks on that menu are matched by
 * title, the target's name is read back from the paper icon in slot 4, and each ban slot adds a
 * name ban and then tries to kick the target. No state is kept between opening and clicking, so
 * the name on that icon is the only link between the two methods.
 */
package uk.fenralia.nocheatershere;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Events implements Listener {

    /**
     * Resolved once when the listener is built; handlers call getConfig on each event, so config
     * values are read at event time rather than cached here.
     */
    private Plugin plugin = Main.getPlugin(Main.class);


    @EventHandler
    public void onMove(PlayerMoveEvent event) {

        // When the switch is on, any open inventory view is closed on each move. For example, a Y
        // velocity of -1.5 keeps it open, while -0.5 or 0 closes it.
        if(plugin.getConfig().getBoolean("anti-invmove")) {
            if(!(event.getPlayer().getVelocity().getY() < -1.00)) { // gets the vertical speed of the player
                event.getPlayer().getOpenInventory().close(); // close the inventory unless the player is falling fast
            }
        }
        // While sneaking, the move is cancelled if either horizontal velocity component exceeds
        // 0.3 in magnitude. For example, X = 0.25 and Z = -0.35 cancels because of Z alone, and a
        // cancelled move puts the player back where they started.
        if(event.getPlayer().isSneaking()) {
        if(event.getPlayer().getVelocity().getX() > 0.3 | event.getPlayer().getVelocity().getX() < -0.3 | event.getPlayer().getVelocity().getZ() > 0.3 | event.getPlayer().getVelocity().getZ() < -0.3) { // gets the moving speed of the player
            event.setCancelled(true);
        }
        }

    }

    /**
     * Acts on a message flagged by onChat. If Messages.Advertising.Replace is anything but "off"
     * (any case), the text is swapped for that value with & colour codes translated; otherwise the
     * message is cancelled. Either way the sender gets the Deny text, and each online player
     * holding nch.notify gets the Staff text.
     */
    public void onAdvertise(PlayerChatEvent event) {
        if(!(plugin.getConfig().getString("Messages.Advertising.Replace")).equalsIgnoreCase("off")) {
            event.setMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Advertising.Replace")));
        } else {
            event.setCancelled(true);
        }

        event.getPlayer().sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "] " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Advertising.Deny")));
        for(Player staff : Bukkit.getServer().getOnlinePlayers()) {
            if (staff.hasPermission("nch.notify")) {
                // replaceAll takes a regex, but %player% has no special characters, so it matches
                // literally and is swapped for the sender's name.
                staff.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "] " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Advertising.Staff").replaceAll("%player%", event.getPlayer().getName())));
            }
        }
    }

    @EventHandler
    public void onChat(PlayerChatEvent event) {
        if(plugin.getConfig().getBoolean("anti-advertising")) {
            // Players with nch.canadvertise skip the word check entirely.
            if(!event.getPlayer().hasPermission("nch.canadvertise")) {
                // Each entry is a case-sensitive substring test against the current message text.
                // onAdvertise may already have replaced that text, so later entries are checked
                // against the replacement. An empty list lets every message through.
                List<String> bannedwords = plugin.getConfig().getStringList("Lists.Advertising.Banned");
                for (String bannedword : bannedwords) {
                    if (event.getMessage().contains(bannedword)) {
                        onAdvertise(event);
                    }
                }
            }
        }
    }

    /**
     * Builds the six-row (54-slot) ban menu for target. The title, and the slot numbers used in
     * inventoryClick, must stay in step with this layout.
     */
    public void banInventory(Player player, String target) {
        // A null holder ties the inventory to no block or entity; inventoryClick recognises the
        // menu only by this coloured title.
        Inventory menu = plugin.getServer().createInventory(null, 54, ChatColor.AQUA + "Ban Menu");

        // The paper's display name, gold code plus target, is how the target reaches
        // inventoryClick. Every ban branch reads it back from slot 4 and strips the colour.
        ItemStack target_name = new ItemStack(Material.PAPER);
        ItemMeta name_meta = target_name.getItemMeta();
        name_meta.setDisplayName(ChatColor.GOLD + target);
        List<String> lores = new ArrayList<>();
        lores.add(ChatColor.AQUA + "Left Click to get player's IP");
        lores.add(ChatColor.AQUA + "Right Click to get player's NameMC profile");
        name_meta.setLore(lores);
        target_name.setItemMeta(name_meta);

        // Data value 15 gives the black pane. A single-space name hides the default item name when
        // hovered.
        ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta emeta = empty.getItemMeta();
        emeta.setDisplayName(" ");
        empty.setItemMeta(emeta);

        ItemStack perm_ban = new ItemStack(Material.BEDROCK, 65);
        ItemMeta perm_meta = perm_ban.getItemMeta();
        perm_meta.setDisplayName(ChatColor.DARK_RED + "Permanent");
        List<String> perm_lores = new ArrayList<>();
        perm_lores.add(ChatColor.DARK_AQUA + "This bans the player forever!");
        perm_meta.setLore(perm_lores);
        perm_ban.setItemMeta(perm_meta);

        // Stack sizes of the timed bans match the day counts in their lore (14, 7, 3, 14), so the
        // number drawn on each icon shows the ban length.
        ItemStack fly_ban = new ItemStack(Material.FEATHER, 14);
        ItemMeta fly_meta = fly_ban.getItemMeta();
        fly_meta.setDisplayName(ChatColor.DARK_RED + "Fly/Speed/NoSlowDown");
        List<String> fly_lores = new ArrayList<>();
        fly_lores.add(ChatColor.DARK_AQUA + "This bans the player for 14 days!");
        fly_meta.setLore(fly_lores);
        fly_ban.setItemMeta(fly_meta);

        ItemStack xray_ban = new ItemStack(Material.DIAMOND_PICKAXE, 7);
        ItemMeta xray_meta = xray_ban.getItemMeta();
        xray_meta.setDisplayName(ChatColor.DARK_RED + "Xray/AutoMiner");
        xray_meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        xray_meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        List<String> xray_lores = new ArrayList<>();
        xray_lores.add(ChatColor.DARK_AQUA + "This bans the player for 7 days!");
        xray_meta.setLore(xray_lores);
        xray_ban.setItemMeta(xray_meta);
        // The enchantments serve only as a glint, and the HIDE flags keep their lines out of the
        // tooltip. addUnsafeEnchantment is used because this level is above the normal maximum.
        xray_ban.addUnsafeEnchantment(Enchantment.DIG_SPEED, 69);

        ItemStack ban_3 = new ItemStack(Material.BOOK_AND_QUILL, 3);
        ItemMeta meta_3 = ban_3.getItemMeta();
        meta_3.setDisplayName(ChatColor.DARK_RED + "Impersonation/Advertisement/Against Rules");
        List<String> lores_3 = new ArrayList<>();
        lores_3.add(ChatColor.DARK_AQUA + "This bans the player for 3 days!");
        meta_3.setLore(lores_3);
        ban_3.setItemMeta(meta_3);

        ItemStack kilaura_ban = new ItemStack(Material.IRON_SWORD, 14);
        ItemMeta kilaura_meta = kilaura_ban.getItemMeta();
        kilaura_meta.setDisplayName(ChatColor.DARK_RED + "KillAura/AutoClicker/Aimbot");
        kilaura_meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        kilaura_meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        List<String> kilaura_lores = new ArrayList<>();
        kilaura_lores.add(ChatColor.DARK_AQUA + "This bans the player for 14 days!");
        kilaura_meta.setLore(kilaura_lores);
        kilaura_ban.setItemMeta(kilaura_meta);
        kilaura_ban.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 69);

        ItemStack custom_bans = new ItemStack(Material.SIGN, 1);
        ItemMeta custom_meta = custom_bans.getItemMeta();
        custom_meta.setDisplayName(ChatColor.AQUA + "Custom Bans");
        List<String> custom_lores = new ArrayList<>();
        custom_lores.add(ChatColor.GOLD + "Go to the custom ban page.");
        custom_meta.setLore(custom_lores);
        custom_bans.setItemMeta(custom_meta);

        // START OF MENU SETTING UP

        // row 1
        menu.setItem(0, empty);
        menu.setItem(1, empty);
        menu.setItem(2, empty);
        menu.setItem(3, empty);
        // Slot index is row * 9 + column, counting from zero, so 4 is the middle of the top row;
        // inventoryClick expects the target icon exactly here.
        menu.setItem(4, target_name);
        menu.setItem(5, empty);
        menu.setItem(6, empty);
        menu.setItem(7, empty);
        menu.setItem(8, empty);

        // row 2
        menu.setItem(9, empty);
        // By row * 9 + column, slots 20 to 23 lie in the third row (18 to 26). Slots never set,
        // such as 10 to 16, stay empty.
        menu.setItem(20, fly_ban);
        menu.setItem(21, xray_ban);
        menu.setItem(22, ban_3);
        menu.setItem(23, kilaura_ban);
        menu.setItem(17, empty);
        // row 3
        menu.setItem(18, empty);

        menu.setItem(26, empty);
        // row 4
        menu.setItem(27, empty);

        menu.setItem(35, empty);
        // row 5
        menu.setItem(36, empty);
        // 42 is 4 * 9 + 6, the seventh column of the fifth row; the permanent-ban branch in
        // inventoryClick depends on this number.
        menu.setItem(42, perm_ban);
        menu.setItem(44, empty);
        // row 6
        menu.setItem(45, empty);
        menu.setItem(46, empty);
        menu.setItem(47, empty);
        menu.setItem(48, empty);
        menu.setItem(49, empty);
        menu.setItem(50, empty);
        menu.setItem(51, empty);
        menu.setItem(52, empty);
        // 53 is the last of the 54 slots, the bottom-right corner.
        menu.setItem(53, custom_bans);

        // Opening replaces whatever view the player had open, and no reference to the menu is
        // kept.
        player.openInventory(menu);
    }

    @EventHandler
    public void inventoryClick(InventoryClickEvent event) {
        // The cast assumes the clicker is a Player.
        Player player = (Player) event.getWhoClicked();
        ClickType click = event.getClick();
        // getClickedInventory is whichever inventory, top or bottom, was clicked, or null for a
        // click outside the window; getInventory is always the top one.
        Inventory open = event.getClickedInventory();
        ItemStack item = event.getCurrentItem();
        int slot = event.getSlot();
        // A shift-click in the player's own inventory below the menu would move the item into it.
        if(open != null && event.isShiftClick() && event.getInventory().getName().equals(ChatColor.AQUA + "Ban Menu")) {
            event.setCancelled(true);
        }
        // Every click on the menu is cancelled so no icon can be taken out; the slot checks below
        // decide what, if anything, the click does.
        if(open != null && open.getName().equals(ChatColor.AQUA + "Ban Menu")) {
            event.setCancelled(true);
            // Unset slots give null or an item without meta and stop here. The filler panes do
            // have meta but match none of the slot branches below.
            if(item == null || !item.hasItemMeta()) {
                return;
            }
            // Only plain left and right clicks act on the name icon; other click types do nothing.
            // The colour is stripped before use, so a gold "abc" is passed as "abc".
            if(slot == 4) {
                String playername = event.getCurrentItem().getItemMeta().getDisplayName();
                if(click == ClickType.LEFT) {
                    // performCommand runs the command as the clicking player, so that player's own
                    // permissions apply to it.
                    player.performCommand("getip " + ChatColor.stripColor(playername));
                    player.closeInventory();
                }
                if(click == ClickType.RIGHT) {
                    player.performCommand("getprofile " + ChatColor.stripColor(playername));
                    player.closeInventory();
                }
            }
            if (slot == 42) {
                // The target comes from slot 4 of the menu, not from the clicked icon, so the name
                // set in banInventory decides who is banned.
                String playername = event.getClickedInventory().getItem(4).getItemMeta().getDisplayName();
                playername = ChatColor.stripColor(playername);
                Player target = Bukkit.getServer().getPlayerExact(playername);
                // A null expiry makes the name ban permanent. The staff member's display name is
                // recorded as the ban's source.
                Bukkit.getBanList(BanList.Type.NAME).addBan(playername, ChatColor.RED + "Permanent Ban", null, player.getDisplayName());
                // getPlayerExact returns null for an offline name, so kickPlayer throws. The ban is
                // already stored at this point, so an offline player is still banned and only the
                // kick fails.
                try {
                    target.kickPlayer(ChatColor.RED + "You have been permanently banned!");
                } catch(Exception e) {
                    player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Failed to kick. Reason: Player not online!");
                }
                player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + " You have successfully permanently banned " + ChatColor.DARK_AQUA + playername + ChatColor.AQUA + "!");
                player.closeInventory();
            }

            if(slot == 20) {
                String playername = event.getClickedInventory().getItem(4).getItemMeta().getDisplayName();
                playername = ChatColor.stripColor(playername);
                Player target = Bukkit.getServer().getPlayerExact(playername);
                // 1209600000 ms is 14 × 86,400,000 ms, so the ban ends 14 days after the click.
                Date date = new Date(System.currentTimeMillis() + 1209600000);
                Bukkit.getBanList(BanList.Type.NAME).addBan(playername, ChatColor.RED + "Fly/Speed/NoSlowDown" + ChatColor.AQUA, date, player.getDisplayName());
                try {
                    target.kickPlayer(ChatColor.RED + "You have been banned for Fly/Speed/NoSlowDown!\n" + ChatColor.AQUA + "Your ban will be removed in 14 days.");
                } catch(Exception e) {
                    player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Failed to kick. Reason: Player not online!");
                }
                // Sent whether or not the kick succeeded, because the ban entry already exists by
                // then.
                player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + " You have successfully banned " + ChatColor.DARK_AQUA + playername + ChatColor.AQUA + " for 14 days!");
                player.closeInventory();
            }

            if(slot == 21) {
                String playername = event.getClickedInventory().getItem(4).getItemMeta().getDisplayName();
                playername = ChatColor.stripColor(playername);
                Player target = Bukkit.getServer().getPlayerExact(playername);
                // 604800000 ms is 7 × 86,400,000 ms, which is seven days.
                Date date = new Date(System.currentTimeMillis() + 604800000);
                Bukkit.getBanList(BanList.Type.NAME).addBan(playername, ChatColor.RED + "Xray/AutoMiner" + ChatColor.AQUA, date, player.getDisplayName());
                try {
                    target.kickPlayer(ChatColor.RED + "You have been banned for Xray/AutoMiner!\n" + ChatColor.AQUA + "Your ban will be removed in 7 days.");
                } catch(Exception e) {
                    player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Failed to kick. Reason: Player not online!");
                }
                player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + " You have successfully banned " + ChatColor.DARK_AQUA + playername + ChatColor.AQUA + " for 7 days!");
                player.closeInventory();
            }

            if(slot == 22) {
                String playername = event.getClickedInventory().getItem(4).getItemMeta().getDisplayName();
                playername = ChatColor.stripColor(playername);
                Player target = Bukkit.getServer().getPlayerExact(playername);
                // 259200000 ms is 3 × 86,400,000 ms, which is three days.
                Date date = new Date(System.currentTimeMillis() + 259200000);
                Bukkit.getBanList(BanList.Type.NAME).addBan(playername, ChatColor.RED + "Impersonation/Advertisement/Against Rules" + ChatColor.AQUA, date, player.getDisplayName());
                try {
                    target.kickPlayer(ChatColor.RED + "You have been banned for Impersonation/Advertisement/Against Rules!\n" + ChatColor.AQUA + "Your ban will be removed in 3 days.");
                } catch(Exception e) {
                    player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Failed to kick. Reason: Player not online!");
                }
                player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + " You have successfully banned " + ChatColor.DARK_AQUA + playername + ChatColor.AQUA + " for 3 days!");
                player.closeInventory();
            }

            if(slot == 23) {
                String playername = event.getClickedInventory().getItem(4).getItemMeta().getDisplayName();
                playername = ChatColor.stripColor(playername);
                Player target = Bukkit.getServer().getPlayerExact(playername);
                // Same 14-day span as slot 20; only the reason and kick text differ.
                Date date = new Date(System.currentTimeMillis() + 1209600000);
                Bukkit.getBanList(BanList.Type.NAME).addBan(playername, ChatColor.RED + "KillAura/AutoClicker/Aimbot" + ChatColor.AQUA, date, player.getDisplayName());
                try {
                    target.kickPlayer(ChatColor.RED + "You have been banned for KillAura/AutoClicker/Aimbot!\n" + ChatColor.AQUA + "Your ban will be removed in 14 days.");
                } catch(Exception e) {
                    player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.RED + " Failed to kick. Reason: Player not online!");
                }
                player.sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + " You have successfully banned " + ChatColor.DARK_AQUA + playername + ChatColor.AQUA + " for 14 days!");
                player.closeInventory();
            }

        }
    }

}
