// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ArgumentTypes {
    private ArgumentTypes() {
    }

    /** A player's name, resolved to that player while online. */
    public static ArgumentType<PlayerSelectorArgumentResolver> player() {
        return reader -> {
            String name = reader.readUnquotedString();
            return source -> {
                Player player = Bukkit.getPlayerExact(name);
                if (player == null) {
                    throw new CommandSyntaxException("No player was found");
                }
                return List.of(player);
            };
        };
    }
}
