// Stand-in of a Bukkit player: an op or a set of permissions, a loopback address with a port of its
// own, a position and velocity, and the inventory open on their screen. chat, move and click are
// the stand-in console's way of acting as the player.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Player implements HumanEntity, CommandSender {
    private final Server server;
    private final String name;
    private final Set<String> permissions;
    private final InetSocketAddress address;
    private final Inventory inventory;
    private Vector position;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean sneaking;
    private Inventory open;

    /** "op" among the permissions gives them all. */
    public Player(Server server, String name, Set<String> permissions, InetSocketAddress address, Vector position) {
        this.server = server;
        this.name = name;
        this.permissions = permissions;
        this.address = address;
        this.position = position;
        this.inventory = new Inventory(36, name + "'s inventory");
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /** The offline-mode UUID of the name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public void sendMessage(String message) {
        server.print("to " + name + ": " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains("op") || permissions.contains(permission);
    }

    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    public void kickPlayer(String reason) {
        server.kick(this, reason);
    }

    /** The player's own inventory. */
    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory shown) {
        closeInventory();
        open = shown;
        server.print(name + " opened " + shown);
        return getOpenInventory();
    }

    public void closeInventory() {
        if (open != null) {
            server.print(name + " closed " + open.getName());
            open = null;
        }
    }

    public InventoryView getOpenInventory() {
        return new InventoryView(this);
    }

    /** Hides the other player from this one. */
    public void hidePlayer(Player other) {
        server.print(other.name + " is hidden from " + name);
    }

    public void showPlayer(Player other) {
        server.print(other.name + " is shown to " + name);
    }

    public boolean teleport(Player target) {
        return teleport(target.position);
    }

    public boolean teleport(Vector to) {
        position = to;
        server.print(name + " teleported to " + to);
        return true;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public Vector getVelocity() {
        return velocity;
    }

    /** A command when the text starts with a slash, else a chat line broadcast unless cancelled. */
    public void chat(String text) {
        if (text.startsWith("/")) {
            performCommand(text.substring(1));
            return;
        }
        PlayerChatEvent event = new PlayerChatEvent(this, text);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            server.print("<" + getDisplayName() + "> " + event.getMessage());
        }
    }

    public void move(Vector by, boolean sneak) {
        velocity = by;
        sneaking = sneak;
        PlayerMoveEvent event = new PlayerMoveEvent(this);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print(name + "'s move was cancelled");
        } else {
            position = new Vector(position.getX() + by.getX(), position.getY() + by.getY(), position.getZ() + by.getZ());
            server.print(name + " is at " + position);
        }
    }

    /** Past the slots of the open inventory come those of the player's own, as on a server's screen. */
    public void click(int slot, ClickType type) {
        int own = open == null ? -1 : slot - open.getSize();
        Inventory clicked = open != null && slot >= 0 && slot < open.getSize() ? open : own >= 0 && own < inventory.getSize() ? inventory : null;
        int index = clicked != null && clicked != open ? own : slot;
        InventoryClickEvent event = new InventoryClickEvent(this, type, open, clicked, index);
        server.getPluginManager().callEvent(event);
        ItemStack item = event.getCurrentItem();
        if (!event.isCancelled() && item != null) {
            clicked.setItem(index, null);
            int free = clicked == open ? -1 : open.firstEmpty();
            if (event.isShiftClick() && free >= 0) {
                open.setItem(free, item);
                server.print(name + " moved " + item + " into slot " + free + " of " + open.getName());
            } else {
                server.print(name + " took " + item + " from slot " + slot);
            }
        }
    }
}
