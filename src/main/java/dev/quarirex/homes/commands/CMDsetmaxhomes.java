/*
 * Builds a Brigadier command that lets a player write home limits into the plugin config. The
 * default limit goes under Commands.MaxHomes, and one player's limit goes under
 * maxhomecount.<name>. createCommand maps the bare literal to a usage message, an amount alone to
 * the default, and an amount plus a player to a per-player entry. Each value path calls
 * setMaxHomes with a null or a resolved target. setMaxHomes reloads the config, sets one key,
 * confirms to the sender and saves.
 */
package dev.quarirex.homes.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import dev.quarirex.homes.Mobi_Homes;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.event.ClickEvent.suggestCommand;
import static net.kyori.adventure.text.event.HoverEvent.showText;

public class CMDsetmaxhomes {
    /**
     * A method which returns our /setmaxhomes command and contains all its behavior
     *
     * @param commandName - Used as the command literal and for permission checks
     * @param plugin - used to reload and save the config
     *
     * @return The command to register
     */
    public static LiteralCommandNode<CommandSourceStack> createCommand(String commandName, Plugin plugin) {
        // All three nodes check mobishomes.<commandName>, so one permission grants setting both
        // the default and per-player limits.
        return Commands.literal(commandName)
                .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                .executes(ctx -> {
                    // With no arguments only a player sender gets usage help, and other senders
                    // get nothing. The click only places "/setmaxhomes " in the chat box for
                    // editing.
                    if (ctx.getSource().getSender() instanceof Player sender) {
                        sender.sendMessage(
                                Mobi_Homes.PREFIX
                                        .append(text("Please use ", NamedTextColor.RED))
                                        .append(text("/setmaxhomes <number> [name]", NamedTextColor.GOLD)
                                                .hoverEvent(showText(text("Click to ", NamedTextColor.GRAY).append(text("prepare ", NamedTextColor.WHITE)).append(text("command", NamedTextColor.GRAY)))
                                                ).clickEvent(suggestCommand("/setmaxhomes "))
                                        )
                        );
                    } else {
                        return Command.SINGLE_SUCCESS;
                    }
                    return Command.SINGLE_SUCCESS;
                })
                .then(Commands.argument("amount", IntegerArgumentType.integer())
                        .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                        .executes(ctx -> {
                            // integer() sets no bounds, so zero and negative amounts are stored as
                            // given. A per-player -1 is the value setHome reads as no personal
                            // limit, so that player falls back to the default.
                            if (ctx.getSource().getSender() instanceof Player sender) {
                                int homeamount = IntegerArgumentType.getInteger(ctx, "amount");
                                // A null target makes setMaxHomes write the default key instead of
                                // a player entry.
                                return setMaxHomes(plugin, sender, homeamount, null);
                            } else {
                                return Command.SINGLE_SUCCESS;
                            }
                        })
                        .then(Commands.argument("player", ArgumentTypes.player())
                                .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                                .executes(ctx -> {
                                    if (ctx.getSource().getSender() instanceof Player sender) {
                                        int homeamount = IntegerArgumentType.getInteger(ctx, "amount");
                                        // player() matches one player, so the first entry of the
                                        // resolved list is the target.
                                        PlayerSelectorArgumentResolver targetResolver = ctx.getArgument("player", PlayerSelectorArgumentResolver.class);
                                        final Player target = targetResolver.resolve(ctx.getSource()).getFirst();
                                        // The limit is stored under the target's current name, the
                                        // same key setHome looks up through the executor's name.
                                        return setMaxHomes(plugin, sender, homeamount, target);
                                    } else {
                                        return Command.SINGLE_SUCCESS;
                                    }
                                })
                        )
                )
                .build();
    }

    /**
     * A method which saves the maximum homes for a given player or default to the configuration file
     *
     * @param plugin - used to reload and save the config
     * @param sender - the player who executed the command
     */
    private static int setMaxHomes(Plugin plugin, Player sender, int homeamount, Player target) {
        // Reloading before the write keeps edits made to the file on disk. Only one key changes,
        // and saveConfig writes the whole reloaded config back.
        plugin.reloadConfig();

        try {
	   if (target != null) {
		// Once this key exists, setHome ignores the default for this player, even when this value
		// is lower.
		plugin.getConfig().set("maxhomecount." + target.getName(), homeamount);
        	// The player name in the message suggests /listhomes <name> in the chat box without
        	// running it.
        	sender.sendMessage(
        	        Mobi_Homes.PREFIX
	                        .append(Component.text("You've successfully set a maximum of ", NamedTextColor.GREEN))
        	                .append(text(homeamount, NamedTextColor.GOLD))
        	                .append(text(" Home/s for ", NamedTextColor.GREEN))
        	                .append(Component.text(target.getName(), NamedTextColor.GREEN)
        	                        .hoverEvent(showText(text("Click to list this Players homes", NamedTextColor.GOLD)))
        	                        .clickEvent(suggestCommand("/listhomes %s".formatted(target.getName())))
        	                )
                	        .append(text("!", NamedTextColor.GREEN))
        	);
	   } else {
		// Changes the limit for every player who has no maxhomecount entry.
		plugin.getConfig().set("Commands.MaxHomes", homeamount);
        	sender.sendMessage(
        	        Mobi_Homes.PREFIX
                	        .append(Component.text("You've successfully set a maximum of ", NamedTextColor.GREEN))
                	        .append(text(homeamount, NamedTextColor.GOLD))
                	        .append(text(" default Home/s!", NamedTextColor.GREEN))
        	);
	   }
        } catch (Exception e) {
            // The sender sees a generic failure, and the warning does not include the exception
            // text.
            sender.sendMessage(
                    Mobi_Homes.PREFIX
                            .append(Component.text("The MaxHomes-Count couldn't be saved", NamedTextColor.RED))
            );
            plugin.getLogger().warning("The plugin was unable to update some MaxHomes value to the config file! Is the config file format correct?");
        }
        // Runs after success and failure alike, so a failed set still rewrites the file from the
        // reloaded config.
        plugin.saveConfig();
        return Command.SINGLE_SUCCESS;
    }
}
