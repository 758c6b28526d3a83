// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_ACTIVATE,
    BLOCK_NOTE_BLOCK_BELL,
    UI_TOAST_IN,
    UI_TOAST_OUT
}
