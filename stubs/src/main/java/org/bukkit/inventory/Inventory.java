// Stand-in of the Bukkit API: a titled inventory of any size; toString lists every filled slot.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** The first slot with no item, or -1 when all are filled. */
    public int firstEmpty() {
        return Arrays.asList(items).indexOf(null);
    }

    /** The title. */
    public String getName() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title + " (" + items.length + " slots)");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.append("\n  ").append(slot).append(": ").append(items[slot]);
            }
        }
        return text.toString();
    }
}
