package dev.quarirex.homes.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import dev.quarirex.homes.Mobi_Homes;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.event.ClickEvent.runCommand;
import static net.kyori.adventure.text.event.HoverEvent.showText;

/**
 * Builds /<commandName>, which records the executor's current position as their back point and
 * then teleports them to the stored spawn.
 */
public class CMDspawn {
    /**
     * A method which returns our /spawn command and contains all its behavior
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
                            return tpSpawn(plugin, sender, executor);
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
     * A method which saves the current location as the back point and teleports to the spawn
     *
     * @param plugin - used to reload and save the config
     * @param sender - the player who executed the command
     * @param executor - the Player the command is executed as, who gets teleported
     */
    private static int tpSpawn(Plugin plugin, Player sender, Player executor) {
        // Reloading first picks up a spawn set or edited on disk since the last load.
        plugin.reloadConfig();
        try {
            // The back point is written before the spawn is read. If the spawn is missing, the old
            // back point is still overwritten and then saved below, even though no teleport
            // happens.
            plugin.getConfig().set("backhomes." + executor.getName() + ".X", executor.getLocation().getX());
            plugin.getConfig().set("backhomes." + executor.getName() + ".Y", executor.getLocation().getY());
            plugin.getConfig().set("backhomes." + executor.getName() + ".Z", executor.getLocation().getZ());
            plugin.getConfig().set("backhomes." + executor.getName() + ".Yaw", executor.getLocation().getYaw());
            plugin.getConfig().set("backhomes." + executor.getName() + ".Pitch", executor.getLocation().getPitch());
            plugin.getConfig().set("backhomes." + executor.getName() + ".World", executor.getLocation().getWorld().getName());

            // getDouble yields 0 for missing keys. Only a missing World reaches the error path,
            // through requireNonNull. Yaw and pitch are read as doubles and cast back to float.
            double x = plugin.getConfig().getDouble("spawn.X");
            double y = plugin.getConfig().getDouble("spawn.Y");
            double z = plugin.getConfig().getDouble("spawn.Z");
            float yaw = (float) plugin.getConfig().getDouble("spawn.Yaw");
            float pitch = (float) plugin.getConfig().getDouble("spawn.Pitch");
            // A world name that matches no loaded world makes getWorld return null.
            World world = Bukkit.getWorld(Objects.requireNonNull(plugin.getConfig().getString("spawn.World")));
            Location loc = new Location(world, x, y, z, yaw, pitch);

            loc.getChunk().load(); // ensures the chunk is loaded for teleporting
            executor.teleport(loc);
            // Played at the spawn location for the teleported executor, not for the sender.
            executor.playSound(loc, Sound.UI_TOAST_IN, 2, 1);
        } catch (Exception e) {
	        // Any exception lands here, not only a missing spawn, and every one is reported as the
	        // spawn not being set.
	        sender.sendMessage(
                    Mobi_Homes.PREFIX
                        .append(Component.text("You first have to set the Spawn with ", NamedTextColor.RED))
                        .append(text("/setspawn ", NamedTextColor.GOLD)
                                .hoverEvent(showText(text("Click to ", NamedTextColor.GRAY).append(text("set ", NamedTextColor.GREEN)).append(text("the Spawn", NamedTextColor.GRAY)))
                                ).clickEvent(runCommand("/setspawn"))
                        ).append(text("to use the ", NamedTextColor.RED))
                        .append(text("/spawn ", NamedTextColor.GOLD)
                                .hoverEvent(showText(text("Click to ", NamedTextColor.GRAY).append(text("teleport ", NamedTextColor.BLUE)).append(text("to the Spawn", NamedTextColor.GRAY)))
                                ).clickEvent(runCommand("/spawn"))
                        ).append(text("command!", NamedTextColor.RED))
            );
        }

        // Persists the back point written above.
        plugin.saveConfig();
        return Command.SINGLE_SUCCESS;
    }
}
