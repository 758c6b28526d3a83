/*
 * Implements a permission-gated command that removes one named home from the executor's
 * "homes.<playername>" config section. Run bare, it shows the sender a usage hint. With a name
 * argument, it suggests the executor's home names and passes the lowercased name to deleteHome.
 * deleteHome reloads the config, checks that the section exists and holds a matching key, clears
 * the entry and saves. It reports success, not-found or error to the sender and logs errors to the
 * plugin logger.
 */
package dev.quarirex.homes.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import dev.quarirex.homes.Mobi_Homes;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CMDdeletehome
{
    public static LiteralCommandNode<CommandSourceStack> createCommand(final String commandName, Plugin plugin)
    {
        return Commands.literal(commandName)
                .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                .executes(ctx -> {  // no/wrong usage (no params)
                    if (ctx.getSource().getSender() instanceof Player sender)
                    {
                        sender.sendMessage(Mobi_Homes.PREFIX.append(Component.text("You have to provide a Home-point name!\n", NamedTextColor.RED))
                                .append(Component.text("Usage: ", NamedTextColor.GRAY))
                                .append(Component.text("/deletehome [name] ", NamedTextColor.GOLD)
                                        .hoverEvent(HoverEvent.showText(Component.text("Click to ", NamedTextColor.GRAY)
                                                .append(Component.text("prepare ", NamedTextColor.WHITE))
                                                .append(Component.text("command ", NamedTextColor.GRAY))
                                                .append(Component.text("/deletehome [name]", NamedTextColor.GOLD))))
                                        .clickEvent(ClickEvent.suggestCommand("/deletehome "))));
                        return Command.SINGLE_SUCCESS;
                    }
                    // Non-player senders get no message.
                    return Command.SINGLE_SUCCESS;
                })
                .then(Commands.argument("name", StringArgumentType.string())
                        .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                        .suggests((ctx, builder) -> {
                            // Suggestions come from the executor's homes via CMDhome.getHomeList
                            // and are matched by case-insensitive prefix: typing "Ba" gives
                            // remaining "ba", and "Base" lowercases to "base", so it is offered.
                            if (ctx.getSource().getExecutor() instanceof Player executor)
                            {
                                CMDhome.getHomeList(plugin, executor).stream()
                                        .filter(entry -> entry.toLowerCase().startsWith(builder.getRemainingLowerCase()))
                                        .forEach(builder::suggest);
                                return builder.buildFuture();
                            }
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            if (ctx.getSource().getSender() instanceof Player sender)
                                if (ctx.getSource().getExecutor() instanceof final Player executor)
                                {
                                    // The name is lowercased before lookup and deletion, so
                                    // "/deletehome Base" works with "base".
                                    String homename = StringArgumentType.getString(ctx, "name").toLowerCase();
                                    return deleteHome(plugin, sender, executor, homename);
                                }
                            return Command.SINGLE_SUCCESS;
                        })).build();
    }

    private static int deleteHome(Plugin plugin, Player sender, Player executor, String homename)
    {
        // Reload pulls in the file on disk before reading, so deletion works against the latest
        // saved state.
        plugin.reloadConfig();
        try
        {
            boolean containsName = false;
            // Homes are grouped by the executor's player name; the section is null when that
            // player has never had one stored.
            ConfigurationSection configsection = plugin.getConfig().getConfigurationSection("homes." + executor.getName());
            if (configsection == null)
            {
                sender.sendMessage(Mobi_Homes.PREFIX
                        .append(Component.text("You first have to set a Home-point with ", NamedTextColor.RED))
                        .append(Component.text("/sethome <name> ", NamedTextColor.GOLD)
                                        .hoverEvent(HoverEvent.showText(Component.text("Click to ", NamedTextColor.GRAY)
                                                .append(Component.text("prepare ", NamedTextColor.WHITE))
                                                .append(Component.text("command ", NamedTextColor.GRAY))
                                                .append(Component.text("/sethome", NamedTextColor.GOLD))))
                                        .clickEvent(ClickEvent.suggestCommand("/sethome ")))
                        .append(Component.text("to use the ", NamedTextColor.RED))
                        .append(Component.text("/home ", NamedTextColor.GOLD)
                                        .hoverEvent(HoverEvent.showText(Component.text("Click to ", NamedTextColor.GRAY)
                                                .append(Component.text("set ", NamedTextColor.GREEN))
                                                .append(Component.text("a Home-point", NamedTextColor.GRAY))))
                                        .clickEvent(ClickEvent.runCommand("/home")))
                        .append(Component.text("or ", NamedTextColor.RED))
                        .append(Component.text("/deletehome [name] ", NamedTextColor.GOLD)
                                        .hoverEvent(HoverEvent.showText(Component.text("Click to ", NamedTextColor.GRAY)
                                                .append(Component.text("prepare ", NamedTextColor.WHITE))
                                                .append(Component.text("command ", NamedTextColor.GRAY))
                                                .append(Component.text("/deletehome [name]", NamedTextColor.GOLD))))
                                        .clickEvent(ClickEvent.suggestCommand("/deletehome ")))
                        .append(Component.text("commands!", NamedTextColor.RED)));
                // This early return leaves the try before the saveConfig call at the end, so
                // nothing is saved on this path.
                return Command.SINGLE_SUCCESS;
            }
            // getKeys(false) returns only the direct children, that is, the home names, not their
            // nested coordinate keys.
            Set<String> homes = configsection.getKeys(false);
            // Keys are compared case-insensitively, so a stored "Base" counts as a match for the
            // lowercased "base".
            for (String s : homes)
                if (s.equalsIgnoreCase(homename))
                {
                    containsName = true;
                    break;
                }

            if (containsName)
            {
                // Setting a path to null removes it from the in-memory config; it reaches the file
                // only through saveConfig below.
                plugin.getConfig().set("homes." + executor.getName() + "." + homename, null);

                // If "Alex" deletes a home belonging to executor "Sam", subject becomes "Sam's";
                // when both names match it stays "your".
                String subject = "your";
                if (!sender.getName().equals(executor.getName()))
                    subject = "%s's".formatted(executor.getName());
                sender.sendMessage(Mobi_Homes.PREFIX
                        .append(Component.text("You successfully deleted %s ".formatted(subject), NamedTextColor.GREEN))
                        .append(Component.text("\"%s\" ".formatted(homename), NamedTextColor.GOLD))
                        .append(Component.text("Home-point!", NamedTextColor.GREEN)));
            } else
                sender.sendMessage(Mobi_Homes.PREFIX
                        .append(Component.text("No Home-point with the name ", NamedTextColor.RED))
                        .append(Component.text("\"%s\" ".formatted(homename), NamedTextColor.GOLD))
                        .append(Component.text("was found!", NamedTextColor.RED)));
        } catch (Exception e)
        {
            // Any exception in the lookup or removal lands here; the player sees a generic message
            // and the log names both the player and the home.
            sender.sendMessage(Mobi_Homes.PREFIX
                    .append(Component.text("An Error occoured while trying to delete this Home-point", NamedTextColor.RED)));
            plugin.getLogger().warning("An Error occoured while trying to delete " + executor.getName() + "'s Home-point " + homename);
        }
        // Runs after success, not-found and the exception path alike, writing the in-memory config
        // back to disk.
        plugin.saveConfig();
        return Command.SINGLE_SUCCESS;
    }
}
