// Stand-in of the Bukkit API: an event passed to listeners. Every event the plugins handle can be
// cancelled, so the flag sits here.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
