// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    /** The online player of that name, or null. */
    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }
}
