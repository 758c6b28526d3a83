/*
 * Builds a Brigadier command that stores the executing player's current position as a named home
 * in the plugin config and reports the result to the sending player. createCommand checks
 * permission and offers two entry points: with no argument the home is named "home", and with an
 * argument the given name is lowercased. Both call setHome. setHome rejects dotted names, then
 * reloads the config. It works out the applicable limit and the player's current home count, and
 * writes six position fields under homes.<player>.<name> when the count is under the limit. Limits
 * come from Commands.MaxHomes and, per player, from maxhomecount.<player>; the config is saved
 * after every attempt that passes the dot check.
 */
package dev.quarirex.homes.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import dev.quarirex.homes.Mobi_Homes;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.Objects;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.event.ClickEvent.runCommand;
import static net.kyori.adventure.text.event.HoverEvent.showText;

public class CMDsethome {
    /**
     * A method which returns our /sethome (home name optional) command and contains all its behavior
     *
     * @param commandName - Used as the command literal and for permission checks
     * @param plugin - used to reload and save the config, as well as getting the max number of homes
     *
     * @return The command to register
     */
    public static LiteralCommandNode<CommandSourceStack> createCommand(String commandName, Plugin plugin) {
        // The same permission node mobishomes.<commandName> guards both the bare literal and the
        // name argument, so a command registered as "sethome" needs mobishomes.sethome.
        return Commands.literal(commandName)
                .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                .executes(ctx -> {
                    // Messages go to the sender, while the saved location and the owning name come
                    // from the executor, so both must be players. With any other sender or
                    // executor the command ends silently with success.
                    if (ctx.getSource().getSender() instanceof Player sender) {
                        if (ctx.getSource().getExecutor() instanceof Player executor) {
                            // Without an argument the home is always named "home", so repeating
                            // the bare command overwrites that one entry instead of adding
                            // another.
                            return setHome(plugin, sender, executor, "home");
                        } else {
                            return Command.SINGLE_SUCCESS;
                        }
                    } else {
                      return Command.SINGLE_SUCCESS;
                    }
                })
                .then(Commands.argument("name", StringArgumentType.string())
                        .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                        .executes(ctx -> {
                            if (ctx.getSource().getSender() instanceof Player sender) {
                                if (ctx.getSource().getExecutor() instanceof Player executor) {
                                    // string() accepts a single word or a quoted string, and
                                    // lowercasing makes "Base" and "base" the same config key.
                                    String homename = StringArgumentType.getString(ctx, "name").toLowerCase();
                                    return setHome(plugin, sender, executor, homename);
                                } else {
                                  return Command.SINGLE_SUCCESS;
                                }
                            } else {
                              return Command.SINGLE_SUCCESS;
                            }
                        })
                )
                .build();
    }

    /**
     * A method which saves our homes to the configuration file
     *
     * @param plugin - used to reload and save the config, as well as getting the max number of homes
     * @param sender - the player who executed the command
     * @param executor - the Player the command is executed as, whose location is saved
     * @param homename - the name of the home to save
     */
    private static int setHome(Plugin plugin, Player sender, Player executor, String homename) {
        // A dot would split the name into nested config sections
        if (homename.contains(".")) {
            sender.sendMessage(Mobi_Homes.PREFIX.append(Component.text("A Home-point name can't contain a dot!", NamedTextColor.RED)));
            // The dot check runs before the reload and save, so a rejected name leaves the config
            // file untouched.
            return Command.SINGLE_SUCCESS;
        }
        // Reloading first replaces the in-memory config with the file on disk, so limits and homes
        // edited by hand are counted. The later saveConfig writes this fresh copy back with the
        // new home added.
        plugin.reloadConfig();

        // Current amount of homes
        int home_count = 0;
        // Default amount
        int max_default_homes = 2;
        // Personal amount if they exist in config
        int max_personal_homes = -1;

        try {
            // The starting value 2 is kept only if this read throws.
            max_default_homes = plugin.getConfig().getInt("Commands.MaxHomes");
        } catch (Exception e) {
            plugin.getLogger().warning("The plugin was unable to load the default values for Homes storage!");
        }
        try {
            // requireNonNull turns a missing maxhomecount section into an exception, which is
            // caught below. That leaves max_personal_homes at -1, the value meaning no personal
            // limit.
            if (Objects.requireNonNull(plugin.getConfig().getConfigurationSection("maxhomecount")).getKeys(false).contains(executor.getName())) {
		max_personal_homes = plugin.getConfig().getInt("maxhomecount." + executor.getName());
	    }
        } catch (Exception e) {
            plugin.getLogger().warning("The plugin was unable to load the default values for Homes storage!");
        }
        // A player with no homes section makes requireNonNull throw; the catch leaves home_count
        // at 0 and logs the same warning text as the two limit reads.
        try {
            // With a limit of 2 and homes {home, base}, saving "base" again counts 1 and is
            // allowed. Saving "farm" counts 2 and is refused, because 2 < 2 is false.
            Set<String> homes = Objects.requireNonNull(plugin.getConfig().getConfigurationSection("homes." + executor.getName())).getKeys(false);
            // Setting an existing home again doesn't add one
            home_count = homes.contains(homename) ? homes.size() - 1 : homes.size();
        } catch (Exception e) {
            plugin.getLogger().warning("The plugin was unable to load the default values for Homes storage!");
        }

        // A personal limit, when present, replaces the default entirely, even when it is lower:
        // with default 5 and personal 1, a second home is refused. A player at their personal
        // limit goes to the refusal branch rather than falling back to the default, since the
        // default branch requires -1.
        try {
            // Save a new home if under 'personal' homes limit
            if ((max_personal_homes != -1) && (home_count < max_personal_homes)) {
                // Home data is keyed by the executor's name, not the sender's. Each field is a
                // separate set on the in-memory config, and nothing reaches disk until saveConfig.
                plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".X", executor.getLocation().getX());
                plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".Y", executor.getLocation().getY());
                plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".Z", executor.getLocation().getZ());
                plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".Yaw", executor.getLocation().getYaw());
                plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".Pitch", executor.getLocation().getPitch());
                plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".World", executor.getLocation().getWorld().getName());
            	// The message offers click-to-run /home <name> and /back, each with hover text
            	// describing what the click does.
            	sender.sendMessage(
                    Mobi_Homes.PREFIX
                    .append(Component.text("You've successfully set a Home-point!\n", NamedTextColor.GREEN)).append(text("You can now use ", NamedTextColor.GREEN))
                    .append(text("/home %s".formatted(homename), NamedTextColor.GOLD)
                            .hoverEvent(showText(text("Click to ", NamedTextColor.GRAY).append(text("teleport ", NamedTextColor.BLUE)).append(text("to ", NamedTextColor.GRAY)).append(text("/home %s".formatted(homename), NamedTextColor.GOLD)))
                            ).clickEvent(runCommand("/home %s".formatted(homename)))
                    ).append(text(" to teleport here and ", NamedTextColor.GREEN))
                    .append(text("/back ", NamedTextColor.GOLD)
                        .hoverEvent(showText(text("Click to ", NamedTextColor.GRAY).append(text("teleport ", NamedTextColor.BLUE)).append(text("back where you last used a ", NamedTextColor.GRAY)).append(text("/home ", NamedTextColor.GOLD)).append(text("command", NamedTextColor.GRAY)))
                        ).clickEvent(runCommand("/back"))
                    ).append(text("to return", NamedTextColor.GREEN))
                );
            	// playSound on a Player is heard only by that player, here the sender, at the
            	// sender's position.
            	sender.playSound(sender.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 1, 0.75F);
            } else if ((max_personal_homes == -1) && (home_count < max_default_homes)) {
            	// Save a new home if under 'default' homes limit
            	plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".X", executor.getLocation().getX());
        	// These writes and the message that follows repeat the personal-limit branch, so a
        	// change to the stored fields must be made in both branches to keep homes in one
        	// format.
        	plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".Y", executor.getLocation().getY());
        	plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".Z", executor.getLocation().getZ());
        	plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".Yaw", executor.getLocation().getYaw());
        	plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".Pitch", executor.getLocation().getPitch());
        	plugin.getConfig().set("homes." + executor.getName() + "." + homename + ".World", executor.getLocation().getWorld().getName());
            sender.sendMessage(
                    Mobi_Homes.PREFIX
                        .append(Component.text("You've successfully set a Home-point!\n", NamedTextColor.GREEN)).append(text("You can now use ", NamedTextColor.GREEN))
                        .append(text("/home %s".formatted(homename), NamedTextColor.GOLD)
                                .hoverEvent(showText(text("Click to ", NamedTextColor.GRAY).append(text("teleport ", NamedTextColor.BLUE)).append(text("to ", NamedTextColor.GRAY)).append(text("/home %s".formatted(homename), NamedTextColor.GOLD)))
                                ).clickEvent(runCommand("/home %s".formatted(homename)))
                        ).append(text(" to teleport here and ", NamedTextColor.GREEN))
                        .append(text("/back ", NamedTextColor.GOLD)
                            .hoverEvent(showText(text("Click to ", NamedTextColor.GRAY).append(text("teleport ", NamedTextColor.BLUE)).append(text("back where you last used a ", NamedTextColor.GRAY)).append(text("/home ", NamedTextColor.GOLD)).append(text("command", NamedTextColor.GRAY)))
                            ).clickEvent(runCommand("/back"))
                        ).append(text("to return", NamedTextColor.GREEN))
            );
            sender.playSound(sender.getLocation(), Sound.BLOCK_NOTE_BLOCK_BELL, 1, 0.75F);
        } else {
		// Reports whichever limit was compared. For example, with personal -1 and default 3 it
		// prints 3; with personal 1 it prints 1.
		int print_homes = max_personal_homes;
		if ((print_homes == -1)) { print_homes = max_default_homes; }
		sender.sendMessage(
                    Mobi_Homes.PREFIX
			.append(Component.text("You've reached the Home-point limit! \n", NamedTextColor.RED))
			.append(text("Currently you can have a maxium of ", NamedTextColor.GRAY))
			.append(Component.text("%s".formatted(print_homes), NamedTextColor.AQUA))
			.append(text("Homes/s", NamedTextColor.GRAY))
		);
	}
    } catch (Exception e) {
        // Reached when reading the location, writing the config or building the message throws.
        // The player gets a generic message, and the exception text goes to the log.
        sender.sendMessage(
                Mobi_Homes.PREFIX
                        .append(Component.text("Your Home-point couldn't be saved", NamedTextColor.RED))
        );
        // The log names the sender, while the home belongs to the executor; the two differ when
        // the command runs as another player.
        plugin.getLogger().warning("The plugin was unable to save " + sender.getName() + "'s Home-Point \"" + homename + "\" to the config file! Is the config file format correct?");
        plugin.getLogger().warning(e.getMessage());
    }
        // Runs after saves, refusals and failures alike, so the file is rewritten from the
        // reloaded config on each attempt that passed the dot check.
        plugin.saveConfig();
        // The result is SINGLE_SUCCESS on every path; refusals and failures are reported only
        // through chat messages and the log.
        return Command.SINGLE_SUCCESS;
    }
}
