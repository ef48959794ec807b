// Stand-in of the Bukkit API: the item types the plugins' menus are built from.
package org.bukkit;

public enum Material {
    PAPER, STAINED_GLASS_PANE, BEDROCK, FEATHER, DIAMOND_PICKAXE, BOOK_AND_QUILL, IRON_SWORD, SIGN, LEVER
}
