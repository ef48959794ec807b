// Stand-in of the Bukkit API: the owner of an inventory (the plugins pass none).
package org.bukkit.inventory;

public interface InventoryHolder {
}
