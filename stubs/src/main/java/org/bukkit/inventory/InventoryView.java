// Stand-in of the Bukkit API: what a player has open on their screen.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final HumanEntity viewer;

    public InventoryView(HumanEntity viewer) {
        this.viewer = viewer;
    }

    public void close() {
        viewer.closeInventory();
    }
}
