package dev.quarirex.homes.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import dev.quarirex.homes.Mobi_Homes;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.event.ClickEvent.runCommand;
import static net.kyori.adventure.text.event.HoverEvent.showText;

/**
 * Builds /<commandName>, which stores the executor's position as the single server spawn.
 */
public class CMDsetspawn {
    /**
     * A method which returns our /setspawn command and contains all its behavior
     *
     * @param commandName - Used as the command literal and for permission checks
     * @param plugin - used to reload and save the config
     *
     * @return The command to register
     */
    public static LiteralCommandNode<CommandSourceStack> createCommand(String commandName, Plugin plugin) {
        return Commands.literal(commandName)
                .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                .executes(ctx -> {
                    if (ctx.getSource().getSender() instanceof Player sender) {
                        if (ctx.getSource().getExecutor() instanceof Player executor) {  // Ignore other non-Player executors
                            return setSpawn(plugin, sender, executor);
                        } else {
                            return Command.SINGLE_SUCCESS;
                        }
                    } else {
                        return Command.SINGLE_SUCCESS;
                    }
                })
                .build();
    }

    /**
     * A method which saves the spawn to the configuration file
     *
     * @param plugin - used to reload and save the config
     * @param sender - the player who executed the command
     * @param executor - the Player the command is executed as, whose location is saved
     */
    private static int setSpawn(Plugin plugin, Player sender, Player executor) {
        // Reloading first keeps edits made on disk, since the whole config is saved afterwards.
        plugin.reloadConfig();
        try {
            // There is one global spawn, overwritten on every use. The keys must match those read
            // by the spawn teleport. World is stored by name and resolved again with
            // Bukkit.getWorld.
            plugin.getConfig().set("spawn.X", executor.getLocation().getX());
            plugin.getConfig().set("spawn.Y", executor.getLocation().getY());
            plugin.getConfig().set("spawn.Z", executor.getLocation().getZ());
            plugin.getConfig().set("spawn.Yaw", executor.getLocation().getYaw());
            plugin.getConfig().set("spawn.Pitch", executor.getLocation().getPitch());
            plugin.getConfig().set("spawn.World", executor.getLocation().getWorld().getName());

            sender.sendMessage(
                    Mobi_Homes.PREFIX
                    .append(Component.text("You've successfully set the Spawn! \nYou can now use ", NamedTextColor.GREEN))
                    .append(
                            text("/spawn ", NamedTextColor.GOLD)
                            .hoverEvent(showText(text("Click to ", NamedTextColor.GRAY).append(text("teleport ", NamedTextColor.BLUE)).append(text("to the Spawn", NamedTextColor.GRAY)))
                            ).clickEvent(runCommand("/spawn"))
                    )
            );
            // Only the sender hears this confirmation sound, played at the sender's position.
            sender.playSound(sender.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 1, 2);
        } catch (Exception e) {
            sender.sendMessage(
                    Mobi_Homes.PREFIX
                            .append(Component.text("The Spawn couldn't be saved!", NamedTextColor.RED))
            );
            plugin.getLogger().warning("The plugin was unable to save the Spawn-Point to the config file! Try again, otherwise check the config file.");
        }
        // Saves even when an exception occurred, so any keys set before the failure are written.
        plugin.saveConfig();
        return Command.SINGLE_SUCCESS;
    }
}
