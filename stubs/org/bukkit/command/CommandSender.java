// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    void sendMessage(Component message);
}
