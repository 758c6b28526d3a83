// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package org.bukkit;

/** The stand-in's worlds have no terrain: every chunk is there to stand in. */
public class Chunk {
    public boolean load() {
        return true;
    }
}
