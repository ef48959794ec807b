// Stand-in of the Bukkit API: the server's name ban list, case-insensitive like a server's.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
    public enum Type { NAME }

    private record Entry(String reason, Date expires, String source) {
    }

    private final Map<String, Entry> bans = new HashMap<>();

    /** A null expiry bans for ever. */
    public void addBan(String target, String reason, Date expires, String source) {
        bans.put(target.toLowerCase(), new Entry(reason, expires, source));
    }

    public void pardon(String target) {
        bans.remove(target.toLowerCase());
    }

    /** Why this name is refused at join now, or null; an expired ban is dropped. */
    String refusal(String name) {
        Entry ban = bans.get(name.toLowerCase());
        if (ban != null && ban.expires != null && ban.expires.before(new Date())) {
            bans.remove(name.toLowerCase());
            return null;
        }
        return ban == null ? null : "banned by " + ban.source + " until " + (ban.expires == null ? "for ever" : ban.expires) + ": " + ban.reason;
    }
}
