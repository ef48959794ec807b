// Stand-in of the Bukkit API: the enchantments the ban menus put on their items.
package org.bukkit.enchantments;

public enum Enchantment {
    DIG_SPEED, DAMAGE_ALL
}
