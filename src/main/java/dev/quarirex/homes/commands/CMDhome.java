/*
 * Registers a Brigadier command that teleports a player to a home stored in the plugin config
 * under homes.<player name>, and offers those home names as tab completions. createCommand builds
 * the node, and both executes branches call tpHome. tpHome reloads the config, picks the home,
 * records the player's current position under backhomes.<player name>, teleports the player and
 * then saves the config. The issuing sender gets all chat feedback, while the executor (who can
 * differ, for example under /execute as) is the player whose homes are read and who is moved.
 * getHomeList supplies the suggestions and reloads the config on each call.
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
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.format.NamedTextColor.GRAY;
import static net.kyori.adventure.text.format.NamedTextColor.RED;
import static net.kyori.adventure.text.format.NamedTextColor.WHITE;

public class CMDhome {
    /**
     * One permission, mobishomes.<commandName>, guards both the bare literal and the name
     * argument, so it covers /home and /home <name> alike.
     */
    public static LiteralCommandNode<CommandSourceStack> createCommand(String commandName, Plugin plugin) {
        return Commands.literal(commandName)
                .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                .executes(ctx -> {
                    // Nothing happens unless both sender and executor are players; console calls
                    // fall through and still report success.
                    if (ctx.getSource().getSender() instanceof Player sender){
                        if (ctx.getSource().getExecutor() instanceof Player executor) {
                            // A null name tells tpHome to pick the first stored home.
                            return tpHome(plugin, sender, executor, null);
                        }
                    }
                    return Command.SINGLE_SUCCESS;
                })
                .then(Commands.argument("name", StringArgumentType.string())
                        .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName)))
                        .suggests((ctx, builder) -> {
                            if (ctx.getSource().getExecutor() instanceof Player executor) {
                                // Suggestions compare lowercased home names against the lowercased
                                // typed text, so typing ba offers both Base and bar.
                                getHomeList(plugin, executor).stream()
                                        .filter(entry -> entry.toLowerCase().startsWith(builder.getRemainingLowerCase()))
                                        .forEach(builder::suggest);
                                return builder.buildFuture();
                            }
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            if (ctx.getSource().getSender() instanceof Player sender){
                                if (ctx.getSource().getExecutor() instanceof Player executor){
                                    // The typed name is lowercased here. tpHome matches it against
                                    // the stored keys ignoring case, but builds the coordinate
                                    // paths from this lowercased value.
                                    String homename = StringArgumentType.getString(ctx, "name").toLowerCase();
                                    return tpHome(plugin, sender, executor, homename);
                                }
                            }
                            return Command.SINGLE_SUCCESS;
                        })
                )
                .build();
    }

    /**
     * Returns SINGLE_SUCCESS on every path, so failures show up only as chat messages and log
     * warnings. The config is reloaded first so that edits made on disk are seen, and so that the
     * save at the end writes the reloaded data plus the new backhomes entry.
     */
    private static int tpHome(Plugin plugin, Player sender, Player executor, String homename) {
        plugin.reloadConfig();
        try {
            Component createHomeFirstMessage =
                    Mobi_Homes.PREFIX
                            .append(text("You first have to set a Home-point with ", NamedTextColor.RED))
                            .append(text("/sethome <name> ", NamedTextColor.GOLD)
                                    .hoverEvent(HoverEvent.showText(text("Click to ", NamedTextColor.GRAY).append(text("prepare ", WHITE)).append(text("command ", NamedTextColor.GRAY)).append(text("/sethome", NamedTextColor.GOLD))))
                                    .clickEvent(ClickEvent.suggestCommand("/sethome ")))
                            .append(text("to use the ", NamedTextColor.RED))
                            .append(text("/home ", NamedTextColor.GOLD)
                                    .hoverEvent(HoverEvent.showText(text("Click to ", NamedTextColor.GRAY).append(text("set ", NamedTextColor.GREEN)).append(text("a Home-point", NamedTextColor.GRAY))))
                                    .clickEvent(ClickEvent.runCommand("/home")))
                            .append(text("or ", NamedTextColor.RED))
                            .append(text("/listhomes ", NamedTextColor.GOLD)
                                    .hoverEvent(HoverEvent.showText(text("Click to ", NamedTextColor.GRAY).append(text("list ", NamedTextColor.AQUA)).append(text("your Home-points", NamedTextColor.GRAY))))
                                    .clickEvent(ClickEvent.runCommand("/listhomes")))
                            .append(text("commands!", NamedTextColor.RED));
            // Homes live under homes.<executor name>.<home>; a null section means the player has
            // never set one.
            ConfigurationSection configsection = plugin.getConfig().getConfigurationSection("homes." + executor.getName());
            if (configsection == null) {
                sender.sendMessage(createHomeFirstMessage);
                return Command.SINGLE_SUCCESS;
            }
            // getKeys(false) returns only the direct children, i.e. the home names, not their
            // X/Y/Z fields.
            Set<String> homes = configsection.getKeys(false);
            boolean foundHomeInConfig = false;
            // An existing but empty section gets the same hint as a missing one.
            if (homes.isEmpty()) {
                sender.sendMessage(createHomeFirstMessage);
                return Command.SINGLE_SUCCESS;
            }
            if (homename != null) {
                // A linear case-insensitive scan; on a miss foundHomeInConfig stays false and the
                // not-found message is sent.
                for (String s : homes) {
                    if (s.equalsIgnoreCase(homename)) {
                        foundHomeInConfig = true;
                        break;
                    }
                }
            }else{
                // Without a name, the first stored home is used
                homename = String.valueOf(homes.toArray()[0]);
                foundHomeInConfig = true;
            }
            if (foundHomeInConfig) {
                try {
                    // Example: executor Steve with home base reads homes.Steve.base.X, .Y, .Z,
                    // .Yaw, .Pitch and .World.
                    double x = plugin.getConfig().getDouble("homes." + executor.getName() + "." + homename + ".X");
                    double y = plugin.getConfig().getDouble("homes." + executor.getName() + "." + homename + ".Y");
                    double z = plugin.getConfig().getDouble("homes." + executor.getName() + "." + homename + ".Z");
                    // Yaw and pitch are read as doubles but Location takes floats, hence the
                    // casts.
                    float yaw = (float) (plugin.getConfig().getDouble("homes." + executor.getName() + "." + homename + ".Yaw"));
                    float pitch = (float) (plugin.getConfig().getDouble("homes." + executor.getName() + "." + homename + ".Pitch"));
                    // requireNonNull throws when the World entry is missing. That lands in the
                    // inner catch, which replies with the set-a-home hint before any backhomes
                    // value is written.
                    World world = Bukkit.getWorld(Objects.requireNonNull(plugin.getConfig().getString("homes." + executor.getName() + "." + homename + ".World")));
                    // Remember the current position under "backhomes" before teleporting
                    plugin.getConfig().set("backhomes." + executor.getName() + ".X", executor.getLocation().getX());
                    plugin.getConfig().set("backhomes." + executor.getName() + ".Y", executor.getLocation().getY());
                    plugin.getConfig().set("backhomes." + executor.getName() + ".Z", executor.getLocation().getZ());
                    plugin.getConfig().set("backhomes." + executor.getName() + ".Yaw", executor.getLocation().getYaw());
                    plugin.getConfig().set("backhomes." + executor.getName() + ".Pitch", executor.getLocation().getPitch());
                    // These writes only change the in-memory config; they reach the file through
                    // saveConfig at the end of the method.
                    plugin.getConfig().set("backhomes." + executor.getName() + ".World", executor.getLocation().getWorld().getName());
                    Location loc = new Location(world, x, y, z, yaw, pitch);
                    loc.getChunk().load();
                    executor.teleport(loc);
                    // Plays the toast sound at the destination with volume 2 and pitch 1, heard
                    // only by the executor.
                    executor.playSound(loc, Sound.UI_TOAST_IN, 2,1);
                }catch (Exception e){
                    // Any failure while reading coordinates or teleporting is answered with the
                    // set-a-home hint rather than an error message.
                    sender.sendMessage(createHomeFirstMessage);
                }
            }else {
                // Reached only when a name was given and it matched no key; the reply quotes the
                // lowercased name.
                sender.sendMessage(Mobi_Homes.PREFIX
                            .append(text("No Home-point with the name ", RED))
                            .append(text("\"%s\" ".formatted(homename), NamedTextColor.GOLD))
                            .append(text("was found!\n", RED))
                            .append(text("Use ", GRAY))
                            .append(text("/listhomes", NamedTextColor.GOLD)
                                    .hoverEvent(HoverEvent.showText(text("Click to ", NamedTextColor.GRAY).append(text("list ", NamedTextColor.AQUA)).append(text("your Home-points", NamedTextColor.GRAY))))
                                    .clickEvent(ClickEvent.runCommand("/listhomes")))
                            .append(text(" to get a List of your Homes", NamedTextColor.GRAY)));
            }
        }catch (Exception e) {
            // The outer catch covers failures outside the teleport block, such as a malformed
            // homes section. The sender gets a generic error, and the log names the executor.
            sender.sendMessage(Mobi_Homes.PREFIX.append(text("An Error occoured while reading your Home-points", NamedTextColor.RED)));
            plugin.getLogger().warning("An Error occoured while reading " + executor.getName() + "'s Home-points. Is the config file format correct?");
        }
        // Runs on every path except the two early returns for a missing or empty home list, so a
        // completed teleport persists its backhomes entry.
        plugin.saveConfig();
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Feeds the name argument's suggestions. It returns an empty set when the player has no homes
     * section, and otherwise the section's direct keys.
     */
    public static Set<String> getHomeList(Plugin plugin, Player executor){
        plugin.reloadConfig();
        ConfigurationSection configsection = plugin.getConfig().getConfigurationSection("homes." + executor.getName());
        if (configsection == null) {
                return Set.of();
        }else{
            return configsection.getKeys(false);
        }
    }
}
