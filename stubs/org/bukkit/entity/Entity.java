// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();

    boolean teleport(Location location);
}
