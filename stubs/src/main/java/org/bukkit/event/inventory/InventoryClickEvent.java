// Stand-in of the Bukkit API: a click on a slot of the inventory a player has open; a slot outside
// it gives no clicked inventory. Unless it is cancelled, the item is taken out of the slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final ClickType click;
    private final Inventory clicked;
    private final int slot;

    public InventoryClickEvent(HumanEntity who, ClickType click, Inventory clicked, int slot) {
        this.who = who;
        this.click = click;
        this.clicked = clicked;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public ClickType getClick() {
        return click;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return clicked == null ? null : clicked.getItem(slot);
    }

    public int getSlot() {
        return slot;
    }
}
