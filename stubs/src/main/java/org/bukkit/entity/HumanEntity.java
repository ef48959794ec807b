// Stand-in of the Bukkit API: who clicked in an inventory.
package org.bukkit.entity;

import java.util.UUID;

public interface HumanEntity {
    void closeInventory();

    void sendMessage(String message);

    UUID getUniqueId();
}
