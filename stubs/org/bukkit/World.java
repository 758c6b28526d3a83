// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package org.bukkit;

public class World {
    private final String name;

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
