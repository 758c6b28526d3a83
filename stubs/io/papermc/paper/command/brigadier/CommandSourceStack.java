// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

/** Who typed a command, and who it runs as. */
public class CommandSourceStack {
    private final CommandSender sender;
    private final Entity executor;

    public CommandSourceStack(CommandSender sender, Entity executor) {
        this.sender = sender;
        this.executor = executor;
    }

    public CommandSender getSender() {
        return sender;
    }

    public Entity getExecutor() {
        return executor;
    }
}
