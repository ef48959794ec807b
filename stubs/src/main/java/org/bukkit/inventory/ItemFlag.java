// Stand-in of the Bukkit API: the item flags the ban menus set.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES
}
