/*
 * Builds chest-style menus that let a player edit the plugin's config in-game, and listens for the
 * clicks and chat lines that drive them. configInventory opens the top menu. From there a click
 * leads either to onOffInventory, which flips two boolean settings and saves them, or to textInput
 * and then advertisementIn, which shows three stored advertising messages. Picking a message in
 * that last menu records the clicker's UUID and raises a flag, and onChat then stores that
 * player's next chat line as the new value. The four menus are single Inventory fields shared by
 * every viewer, and clicks are routed only by matching window titles.
 */
package uk.fenralia.nocheatershere;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Both handlers run only once an instance is registered with the server's plugin manager. The
 * capture state set by onClickInventory is read by onChat, so both must run on the same instance.
 */
public class Config implements Listener
{
    
    /**
     * Each flag goes up when a player picks the matching message slot in the Advertisement Input
     * menu, and comes down when onChat consumes that player's next line. A raised flag alone
     * captures nothing; the chatter must also match the UUID stored beside it.
     */
    public boolean AdvertDeny = false;
    public boolean AdvertReplace = false;
    public boolean AdvertStaff = false;
    /**
     * Only one pending player is kept per message kind. If a second player picks the same slot
     * before the first types, the UUID is overwritten, and the first player's next line goes to
     * chat normally.
     */
    private UUID advertDenyPlayer;
    private UUID advertReplacePlayer;
    private UUID advertStaffPlayer;
    /**
     * Resolved once, when this object is constructed, so a Config can only be built after the
     * plugin instance is loaded.
     */
    Main plugin = Main.getPlugin(Main.class);
    /**
     * Each menu has 27 slots, three rows of nine, and no holder. These titles are the exact
     * strings onClickInventory compares against, so changing a title here means changing its match
     * there too.
     */
    public Inventory onoff = plugin.getServer().createInventory(null, 27, ChatColor.AQUA + "On/Off Switches");
    public Inventory confinv = plugin.getServer().createInventory(null, 27, ChatColor.AQUA + "Config Editor");
    public Inventory textin = plugin.getServer().createInventory(null, 27, ChatColor.AQUA + "Text Input");
    public Inventory advertisementin = plugin.getServer().createInventory(null, 27, ChatColor.AQUA + "Advertisement Input");

    /**
     * Frames the top menu. Slots 0-9 and 17-26 get a filler pane, slot 10 links to the switches
     * and slot 11 links to text input. Slots 12-16 are never written. Since confinv is a shared
     * field, every call rewrites the same slots of the same inventory.
     */
    public void configInventory(Player player)
    {

        ItemStack onOff = new ItemStack(Material.LEVER, 1);
        ItemMeta onOffMeta = onOff.getItemMeta();
        onOffMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "On/Off Switches");
        List<String> onOffLores = new ArrayList<String>();
        onOffLores.add(ChatColor.AQUA + "Turn features on and off!");
        onOffMeta.setLore(onOffLores);
        onOff.setItemMeta(onOffMeta);
        ItemStack paper = new ItemStack(Material.PAPER, 1);
        ItemMeta paperm = paper.getItemMeta();
        paperm.setDisplayName(ChatColor.LIGHT_PURPLE + "Text Input");
        paper.setItemMeta(paperm);
        ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta emeta = empty.getItemMeta();
        // A single-space display name keeps the filler pane from showing its item name on hover.
        emeta.setDisplayName(" ");
        empty.setItemMeta(emeta);
        confinv.setItem(0, empty);
        confinv.setItem(1, empty);
        confinv.setItem(2, empty);
        confinv.setItem(3, empty);
        confinv.setItem(4, empty);
        confinv.setItem(5, empty);
        confinv.setItem(6, empty);
        confinv.setItem(7, empty);
        confinv.setItem(8, empty);
        confinv.setItem(9, empty);
        // onClickInventory dispatches on these slot numbers, so moving an item here means updating
        // the slot check there.
        confinv.setItem(10, onOff);
        confinv.setItem(11, paper);
        confinv.setItem(17, empty);
        confinv.setItem(18, empty);
        confinv.setItem(19, empty);
        confinv.setItem(20, empty);
        confinv.setItem(21, empty);
        confinv.setItem(22, empty);
        confinv.setItem(23, empty);
        confinv.setItem(24, empty);
        confinv.setItem(25, empty);
        confinv.setItem(26, empty);
        player.openInventory(confinv);
    }

    /**
     * Reads both switches from the live config on every call, so the panes match the current saved
     * state. A key that is true gets a pane with data value 13 and the lore 'Currently: On'; a
     * false key gets data value 14 and 'Currently: Off'.
     */
    public void onOffInventory(Player player)
    {
        // These 'Loading...' panes are replaced in both branches below before anything is placed
        // in the menu.
        ItemStack advertising = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
        ItemMeta advertiseMeta = advertising.getItemMeta();
        advertiseMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Loading...");
        advertising.setItemMeta(advertiseMeta);
        ItemStack invmove = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
        ItemMeta invmoveMeta = advertising.getItemMeta();
        invmoveMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Loading...");
        invmove.setItemMeta(advertiseMeta);
        // For example, with anti-advertising true, slot 10 gets the value-13 'Currently: On' pane,
        // and a click on it in onClickInventory writes false and saves.
        if(plugin.getConfig().getBoolean("anti-advertising"))
        {
            advertising = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 13);
            advertiseMeta = advertising.getItemMeta();
            advertiseMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Anti-Advertising");
            List<String> advertiseLores = new ArrayList<String>();
            advertiseLores.add(ChatColor.WHITE + "Currently: On");
            advertiseMeta.setLore(advertiseLores);
            advertising.setItemMeta(advertiseMeta);
        }else
        {
            advertising = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
            advertiseMeta = advertising.getItemMeta();
            advertiseMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Anti-Advertising");
            List<String> advertiseLores = new ArrayList<String>();
            advertiseLores.add(ChatColor.WHITE + "Currently: Off");
            advertiseMeta.setLore(advertiseLores);
            advertising.setItemMeta(advertiseMeta);
        }
        if(plugin.getConfig().getBoolean("anti-invmove"))
        {
            invmove = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 13);
            invmoveMeta = invmove.getItemMeta();
            invmoveMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Anti-InvMove");
            List<String> invmoveLores = new ArrayList<String>();
            invmoveLores.add(ChatColor.WHITE + "Currently: On");
            invmoveMeta.setLore(invmoveLores);
            invmove.setItemMeta(invmoveMeta);
        }else
        {
            invmove = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
            invmoveMeta = invmove.getItemMeta();
            invmoveMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Anti-InvMove");
            List<String> invmoveLores = new ArrayList<String>();
            invmoveLores.add(ChatColor.WHITE + "Currently: Off");
            invmoveMeta.setLore(invmoveLores);
            invmove.setItemMeta(invmoveMeta);
        }
        ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta emeta = empty.getItemMeta();
        emeta.setDisplayName(" ");
        empty.setItemMeta(emeta);
        onoff.setItem(0, empty);
        onoff.setItem(1, empty);
        onoff.setItem(2, empty);
        onoff.setItem(3, empty);
        onoff.setItem(4, empty);
        onoff.setItem(5, empty);
        onoff.setItem(6, empty);
        onoff.setItem(7, empty);
        onoff.setItem(8, empty);
        onoff.setItem(9, empty);
        // Slots 10 and 11 must stay in step with the two toggles handled in onClickInventory.
        onoff.setItem(10, advertising);
        onoff.setItem(11, invmove);
        onoff.setItem(17, empty);
        onoff.setItem(18, empty);
        onoff.setItem(19, empty);
        onoff.setItem(20, empty);
        onoff.setItem(21, empty);
        onoff.setItem(22, empty);
        onoff.setItem(23, empty);
        onoff.setItem(24, empty);
        onoff.setItem(25, empty);
        onoff.setItem(26, empty);
        player.openInventory(onoff);

    }
    
    /**
     * Lists groups of editable text. Only slot 10, the advertising messages, is filled, and a
     * click on it leads to advertisementIn.
     */
    public void textInput(Player player)
    {
        ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta emeta = empty.getItemMeta();
        emeta.setDisplayName(" ");
        empty.setItemMeta(emeta);
        ItemStack advertise = new ItemStack(Material.PAPER, 1);
        ItemMeta advertmeta = advertise.getItemMeta();
        advertmeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Advertisment Messages");
        advertise.setItemMeta(advertmeta);
        textin.setItem(0, empty);
        textin.setItem(1, empty);
        textin.setItem(2, empty);
        textin.setItem(3, empty);
        textin.setItem(4, empty);
        textin.setItem(5, empty);
        textin.setItem(6, empty);
        textin.setItem(7, empty);
        textin.setItem(8, empty);
        textin.setItem(9, empty);
        textin.setItem(10, advertise);
        textin.setItem(17, empty);
        textin.setItem(18, empty);
        textin.setItem(19, empty);
        textin.setItem(20, empty);
        textin.setItem(21, empty);
        textin.setItem(22, empty);
        textin.setItem(23, empty);
        textin.setItem(24, empty);
        textin.setItem(25, empty);
        textin.setItem(26, empty);
        player.openInventory(textin);
    }
    
    /**
     * Shows the three stored advertising messages in slots 10-12, each with a lore line giving its
     * current value. '&' colour codes are translated for display, so a stored '&cNo ads' shows
     * with its colour applied rather than the literal '&c'. The config itself keeps the raw '&'
     * form.
     */
    public void advertisementIn(Player player)
    {
        ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta emeta = empty.getItemMeta();
        emeta.setDisplayName(" ");
        empty.setItemMeta(emeta);
        ItemStack deny = new ItemStack(Material.PAPER, 1);
        ItemMeta denymeta = deny.getItemMeta();
        denymeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Deny Message");
        List<String> denylores = new ArrayList<String>();
        // The text is read fresh from the config each time this menu opens, so a value saved
        // through onChat shows up on the next visit.
        denylores.add(ChatColor.WHITE + "Currently: " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Advertising.Deny")));
        denymeta.setLore(denylores);
        deny.setItemMeta(denymeta);
        ItemStack replace = new ItemStack(Material.PAPER, 1);
        ItemMeta replacemeta = replace.getItemMeta();
        replacemeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Replacement Message");
        List<String> replacelores = new ArrayList<String>();
        replacelores.add(ChatColor.WHITE + "Currently: " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Advertising.Replace")));
        replacemeta.setLore(replacelores);
        replace.setItemMeta(replacemeta);
        ItemStack staff = new ItemStack(Material.PAPER, 1);
        ItemMeta staffmeta = staff.getItemMeta();
        staffmeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Staff Message");
        List<String> stafflores = new ArrayList<String>();
        stafflores.add(ChatColor.WHITE + "Currently: " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Advertising.Staff")));
        staffmeta.setLore(stafflores);
        staff.setItemMeta(staffmeta);
        advertisementin.setItem(0, empty);
        advertisementin.setItem(1, empty);
        advertisementin.setItem(2, empty);
        advertisementin.setItem(3, empty);
        advertisementin.setItem(4, empty);
        advertisementin.setItem(5, empty);
        advertisementin.setItem(6, empty);
        advertisementin.setItem(7, empty);
        advertisementin.setItem(8, empty);
        advertisementin.setItem(9, empty);
        advertisementin.setItem(10, deny);
        advertisementin.setItem(11, replace);
        advertisementin.setItem(12, staff);
        advertisementin.setItem(17, empty);
        advertisementin.setItem(18, empty);
        advertisementin.setItem(19, empty);
        advertisementin.setItem(20, empty);
        advertisementin.setItem(21, empty);
        advertisementin.setItem(22, empty);
        advertisementin.setItem(23, empty);
        advertisementin.setItem(24, empty);
        advertisementin.setItem(25, empty);
        advertisementin.setItem(26, empty);
        player.openInventory(advertisementin);
    }

    /**
     * Routes clicks by the title of the inventory that was clicked. Any click inside one of the
     * four menus is cancelled, so their items can't be taken. The title checks are separate ifs,
     * but a given click can match only one title. Menus opened during this call don't change the
     * clicked inventory, so no later check fires.
     */
    @EventHandler
    public void onClickInventory(InventoryClickEvent event)
    {
        // Clicks outside any inventory window have no clicked inventory
        if (event.getClickedInventory() == null)
        {
            return;
        }
        // A shift-click in the player's own inventory below a menu would move the item into it
        if (event.isShiftClick() && Arrays.asList(confinv.getName(), onoff.getName(), textin.getName(), advertisementin.getName()).contains(event.getInventory().getName()))
        {
            // This test reads the top inventory's title, so it also covers shift-clicks in the
            // player's own rows. Clicks inside a menu are cancelled again by the title checks
            // below.
            event.setCancelled(true);
        }
        if (event.getClickedInventory().getName().equals(ChatColor.AQUA + "Config Editor"))
        {
            event.setCancelled(true);
            {
                if (event.getSlot() == 10)
                {
                    // Closing the current window and then opening the next menu swaps screens in a
                    // single click.
                    event.getWhoClicked().closeInventory();
                    onOffInventory((Player) event.getWhoClicked());
                }
                if (event.getSlot() == 11)
                {
                    event.getWhoClicked().closeInventory();
                    textInput((Player) event.getWhoClicked());
                }
            }
        }if(event.getClickedInventory().getName().equals(ChatColor.AQUA + "On/Off Switches"))
        {
            event.setCancelled(true);
            {
                if(event.getSlot() == 10)
                {
                    // Each toggle inverts the stored boolean, saves the file at once, and sends
                    // the player back to the top menu, not the switches menu. The else-if re-reads
                    // the same unchanged key, so it holds whenever the first test fails.
                    if(plugin.getConfig().getBoolean("anti-advertising"))
                    {
                        plugin.getConfig().set("anti-advertising", false);
                        plugin.saveConfig();
                        event.getWhoClicked().closeInventory();
                        Player player = (Player) event.getWhoClicked();
                        configInventory(player);
                    }else if(!plugin.getConfig().getBoolean("anti-advertising"))
                    {
                        plugin.getConfig().set("anti-advertising", true);
                        plugin.saveConfig();
                        event.getWhoClicked().closeInventory();
                        Player player = (Player) event.getWhoClicked();
                        configInventory(player);
                    }
                }
                if(event.getSlot() == 11)
                {
                    // Same inversion for anti-invmove. Reopening onOffInventory from the top menu
                    // shows the new state, because that method re-reads the config.
                    if(plugin.getConfig().getBoolean("anti-invmove"))
                    {
                        plugin.getConfig().set("anti-invmove", false);
                        plugin.saveConfig();
                        event.getWhoClicked().closeInventory();
                        Player player = (Player) event.getWhoClicked();
                        configInventory(player);
                    }else if(!plugin.getConfig().getBoolean("anti-invmove"))
                    {
                        plugin.getConfig().set("anti-invmove", true);
                        plugin.saveConfig();
                        event.getWhoClicked().closeInventory();
                        Player player = (Player) event.getWhoClicked();
                        configInventory(player);
                    }
                }
            }
        }if(event.getClickedInventory().getName().equals(ChatColor.AQUA + "Text Input"))
        {
            event.setCancelled(true);
            // Unlike the other links, this one opens the advertising menu without closing the
            // current window first.
            if(event.getSlot() == 10)
            {
                advertisementIn((Player)event.getWhoClicked());
            }
        }if(event.getClickedInventory().getName().equals(ChatColor.AQUA + "Advertisement Input"))
        {
            event.setCancelled(true);
            // Each message slot closes the menu, prompts in chat and arms capture for the clicker.
            // onChat then treats that player's next chat line as the new value for the named key.
            if(event.getSlot() == 10)
            {
                event.getWhoClicked().closeInventory();
                event.getWhoClicked().sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + "Type in chat what you want to replace Advertising.Deny to:");
                // The UUID is stored rather than the Player object, so the match in onChat is made
                // by identity.
                advertDenyPlayer = event.getWhoClicked().getUniqueId();
                AdvertDeny = true;
            }if(event.getSlot() == 11)
            {
                event.getWhoClicked().closeInventory();
                event.getWhoClicked().sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + "Type in chat what you want to replace Advertising.Replace to:");
                advertReplacePlayer = event.getWhoClicked().getUniqueId();
                AdvertReplace = true;
            }if(event.getSlot() == 12)
            {
                event.getWhoClicked().closeInventory();
                event.getWhoClicked().sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + "Type in chat what you want to replace Advertising.Staff to:");
                advertStaffPlayer = event.getWhoClicked().getUniqueId();
                AdvertStaff = true;
            }
            
        }
    }

    /**
     * PlayerChatEvent is deprecated in the Bukkit API, which is why deprecation warnings are
     * suppressed on this handler.
     */
    @SuppressWarnings("deprecation")
    @EventHandler
    public void onChat(PlayerChatEvent event)
    {
        // The three checks below are independent ifs. If one player picks slots 10 and 11 before
        // typing, both flags point at them, and their single next line is saved as both Deny and
        // Replace.
        UUID chatter = event.getPlayer().getUniqueId();
        // Both the flag and the UUID must match, so only the player who picked the slot is
        // captured, and other players keep chatting normally in the meantime.
        if(AdvertDeny && chatter.equals(advertDenyPlayer)){
            // Cancelling keeps the typed value out of public chat. Clearing the flag and UUID
            // means only this one line is consumed.
            event.setCancelled(true);
            AdvertDeny = false;
            advertDenyPlayer = null;
            // The text is stored exactly as typed, '&' codes included, and written to disk at
            // once. Colour translation happens only when advertisementIn displays it.
            plugin.getConfig().set("Messages.Advertising.Deny", event.getMessage());
            plugin.saveConfig();
            event.getPlayer().sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + "Advertising.Deny is now: " + ChatColor.DARK_AQUA + event.getMessage() + ChatColor.AQUA + "!");
        }if(AdvertReplace && chatter.equals(advertReplacePlayer)){
            // Same capture for the replacement message, tied to the UUID recorded from slot 11.
            event.setCancelled(true);
            AdvertReplace = false;
            advertReplacePlayer = null;
            plugin.getConfig().set("Messages.Advertising.Replace", event.getMessage());
            plugin.saveConfig();
            event.getPlayer().sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + "Advertising.Replace is now: " + ChatColor.DARK_AQUA + event.getMessage() + ChatColor.AQUA + "!");
        }if(AdvertStaff && chatter.equals(advertStaffPlayer)){
            // Same capture for the staff message, tied to the UUID recorded from slot 12.
            event.setCancelled(true);
            AdvertStaff = false;
            advertStaffPlayer = null;
            plugin.getConfig().set("Messages.Advertising.Staff", event.getMessage());
            plugin.saveConfig();
            event.getPlayer().sendMessage("[" + ChatColor.GOLD + "NoCheatersHere" + ChatColor.RESET + "]" + ChatColor.AQUA + "Advertising.Staff is now: " + ChatColor.DARK_AQUA + event.getMessage() + ChatColor.AQUA + "!");
        }
    }
}
