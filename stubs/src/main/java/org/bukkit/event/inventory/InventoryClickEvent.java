// Stand-in of the Bukkit API: a click on a slot of the inventory a player has open (the top one) or
// of their own below it; a slot outside both gives no clicked inventory. Unless it is cancelled, the
// item is taken out of the slot, or a shift-click moves it from their own into the top one.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final ClickType click;
    private final Inventory top;
    private final Inventory clicked;
    private final int slot;

    public InventoryClickEvent(HumanEntity who, ClickType click, Inventory top, Inventory clicked, int slot) {
        this.who = who;
        this.click = click;
        this.top = top;
        this.clicked = clicked;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isShiftClick() {
        return click == ClickType.SHIFT_LEFT;
    }

    /** The top inventory: the one the player has open. */
    public Inventory getInventory() {
        return top;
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
