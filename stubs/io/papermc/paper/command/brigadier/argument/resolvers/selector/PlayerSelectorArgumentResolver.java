// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package io.papermc.paper.command.brigadier.argument.resolvers.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.List;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface PlayerSelectorArgumentResolver {
    List<Player> resolve(CommandSourceStack source) throws CommandSyntaxException;
}
