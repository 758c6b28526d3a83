/*
 * Implements a permission-gated teleport command that returns a player to a position stored in the
 * plugin config. The executes handler acts only when both the sender and the executor are players,
 * then hands both to tpBack. tpBack reloads the config and reads the executor's
 * "backhomes.<playername>" entry. It rebuilds a Location from that entry, teleports the executor
 * there and plays a sound. When the read fails, the sender gets a clickable hint instead. This
 * class never writes the backhomes entry.
 */
package dev.quarirex.homes.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import dev.quarirex.homes.Mobi_Homes;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CMDback
{
    public static LiteralCommandNode<CommandSourceStack> createCommand (final String commandName, Plugin plugin)
    {
        return Commands.literal(commandName)
                .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                .executes(ctx -> {
                    // Sender and executor can differ, for example under /execute as; any
                    // non-player in either role makes the command a silent no-op.
                    if(ctx.getSource().getSender() instanceof Player sender)
                        if(ctx.getSource().getExecutor() instanceof final Player executor)
                            return tpBack(plugin, sender, executor);
                    return Command.SINGLE_SUCCESS;
                }).build();
    }

    private static int tpBack(Plugin plugin, Player sender, Player executor)
    {
        // Reloading reads the config file from disk first, so values saved elsewhere are seen and
        // unsaved in-memory changes are discarded.
        plugin.reloadConfig();
        try
        {
            // getDouble yields 0.0 for an absent path, so missing coordinates alone do not throw.
            double x = plugin.getConfig().getDouble("backhomes." + executor.getName() + ".X");
            double y = plugin.getConfig().getDouble("backhomes." + executor.getName() + ".Y");
            double z = plugin.getConfig().getDouble("backhomes." + executor.getName() + ".Z");
            // Yaw and pitch are stored as doubles and narrowed to float for the Location.
            float yaw = (float) plugin.getConfig().getDouble("backhomes." + executor.getName() + ".Yaw");
            float pitch = (float) plugin.getConfig().getDouble("backhomes." + executor.getName() + ".Pitch");
            // When no World string is saved for this player, requireNonNull throws a
            // NullPointerException, and that is the usual route into the catch block below.
            World world = Bukkit.getWorld(Objects.requireNonNull(plugin.getConfig().getString("backhomes." + executor.getName() + ".World")));
            Location loc = new Location(world, x, y, z, yaw, pitch);
            executor.teleport(loc);
            // Volume 2, pitch 1, played at the destination.
            executor.playSound(loc, Sound.UI_TOAST_OUT, 2, 1);
        }
        catch(Exception e)
        {
            // The hint goes to the sender, not the executor, and its /home and /back parts run
            // those commands when clicked.
            sender.sendMessage(Mobi_Homes.PREFIX.append(Component.text("You first have to use ", NamedTextColor.RED))
                    .append(Component.text("/home ", NamedTextColor.GOLD)
                            .hoverEvent(HoverEvent.showText(Component.text("Click to ", NamedTextColor.GRAY)
                                    .append(Component.text("teleport ", NamedTextColor.BLUE))
                                    .append(Component.text("your Home-point", NamedTextColor.GRAY))))
                            .clickEvent(ClickEvent.runCommand("/home")))
                    .append(Component.text("once to use the ", NamedTextColor.RED))
                    .append(Component.text("/back ", NamedTextColor.GOLD)
                            .hoverEvent(HoverEvent.showText(Component.text("Click to ", NamedTextColor.GRAY)
                                    .append(Component.text("teleport ", NamedTextColor.BLUE))
                                    .append(Component.text("where you last used a ", NamedTextColor.GRAY))
                                    .append(Component.text("/home ", NamedTextColor.GOLD))
                                    .append(Component.text("command", NamedTextColor.GRAY))))
                            .clickEvent(ClickEvent.runCommand("/back")))
                    .append(Component.text("command!", NamedTextColor.RED)));
        }
        // Success is reported whether or not the teleport happened.
        return Command.SINGLE_SUCCESS;
    }
}
