/*
 * Registers a Brigadier command that shows a player's stored homes as a clickable chat list, along
 * with the default home limit and any per-player limit. createCommand builds the node: the bare
 * literal lists the executor's own homes, and an optional player argument, guarded by an extra
 * .target permission, lists another player's. listHomes reloads the config, reads the limit under
 * maxhomecount.<name> and the home names under homes.<name>, builds the message and then saves the
 * config. The finished list goes to the executor, while errors and the no-homes hint go to the
 * sender.
 */
package dev.quarirex.homes.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import dev.quarirex.homes.Mobi_Homes;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.format.NamedTextColor.GOLD;
import static net.kyori.adventure.text.format.NamedTextColor.GRAY;
import static net.kyori.adventure.text.format.NamedTextColor.GREEN;
import static net.kyori.adventure.text.format.NamedTextColor.RED;
import static net.kyori.adventure.text.format.NamedTextColor.WHITE;

public class CMDlisthomes {
    /**
     * The base permission is mobishomes.<commandName>; viewing another player's list also needs
     * mobishomes.<commandName>.target.
     */
    public static LiteralCommandNode<CommandSourceStack> createCommand(String commandName, Plugin plugin){
        return Commands.literal(commandName)
                .requires(ctx ->
                        ctx.getSender().hasPermission("mobishomes.%s".formatted(commandName))
                )
                .executes(ctx -> {
                    // Runs only when both sender and executor are players; otherwise it silently
                    // reports success.
                    if (ctx.getSource().getSender() instanceof Player sender){
                        if (ctx.getSource().getExecutor() instanceof Player executor) {
                            return listHomes(plugin, sender, executor, null);
                        }
                    }
                    return Command.SINGLE_SUCCESS;
                })
                .then(Commands.argument("player", ArgumentTypes.player())
                        .requires(ctx -> ctx.getSender().hasPermission("mobishomes.%s.target".formatted(commandName)))
                        .executes(ctx -> {
                            if (ctx.getSource().getSender() instanceof Player sender){
                                if (ctx.getSource().getExecutor() instanceof Player executor){
                                    PlayerSelectorArgumentResolver targetResolver = ctx.getArgument("player", PlayerSelectorArgumentResolver.class);
                                    // The selector may match several players, but only the first
                                    // resolved one is listed.
                                    final Player target = targetResolver.resolve(ctx.getSource()).getFirst();

                                    return listHomes(plugin, sender, executor, target);
                                }
                            }
                            return Command.SINGLE_SUCCESS;
                        })
                )
                .build();
    }
    /**
     * A null target means the executor lists their own homes. max_personal_homes keeps -1 as a
     * marker for "no personal limit", which later suppresses the second limit line.
     */
    private static int listHomes(Plugin plugin, Player sender, Player executor, Player target){
        plugin.reloadConfig();
        int max_personal_homes = -1;
        if (target == null) {
            target = executor;
        }
        // A per-player limit under "maxhomecount" overrides the default one
        try {
            ConfigurationSection configsection = plugin.getConfig().getConfigurationSection("maxhomecount");
            // The personal limit is read only if the target's name is a key under maxhomecount, so
            // a missing entry leaves -1 in place instead of whatever getInt would return.
            if (configsection != null && configsection.getKeys(false).contains(target.getName())) {
                max_personal_homes = plugin.getConfig().getInt("maxhomecount." + target.getName());
            }
        } catch (Exception e) {
            // A failure here is reported, but the listing below still runs, with
            // max_personal_homes left at -1.
            String subject = "your";
            // The wording switches from "your" to "<name>'s" when the sender is viewing another
            // player's homes, judged by comparing names.
            if (!sender.getName().equals(target.getName())) {
                subject = "%s's".formatted(target.getName());
            }
            sender.sendMessage(Mobi_Homes.PREFIX.append(text("An Error occoured while reading %s Home-points".formatted(subject), NamedTextColor.RED)));
            plugin.getLogger().warning("An Error occoured while reading " + target.getName() + "'s Max-Homes value. Is the config file format correct?");
        }

        try {
            ConfigurationSection configsection = plugin.getConfig().getConfigurationSection("homes." + target.getName());
            // A missing homes section returns early with the set-a-home hint and skips saveConfig.
            if (configsection == null) {
                sender.sendMessage(Mobi_Homes.PREFIX
                        .append(text("You first have to set a Home-point with ", RED))
                        .append(text("/sethome <name> ", GOLD)
                                .hoverEvent(HoverEvent.showText(text("Click to ", GRAY).append(text("prepare ", WHITE)).append(text("command ", GRAY)).append(text("/sethome", GOLD))))
                                .clickEvent(ClickEvent.suggestCommand("/sethome ")))
                        .append(text("to use the ", RED))
                        .append(text("/home ", GOLD)
                                .hoverEvent(HoverEvent.showText(text("Click to ", GRAY).append(text("set ", GREEN)).append(text("a Home-point", GRAY))))
                                .clickEvent(ClickEvent.runCommand("/home")))
                        .append(text("or ", RED))
                        .append(text("/listhomes ", GOLD)
                                .hoverEvent(HoverEvent.showText(text("Click to ", GRAY).append(text("list ", NamedTextColor.AQUA)).append(text("your Home-points", GRAY))))
                                .clickEvent(ClickEvent.runCommand("/listhomes")))
                        .append(text("commands!", RED)));
                return Command.SINGLE_SUCCESS;
            }else{
                // getKeys(false) yields only the home names, not their coordinate fields.
                Set<String> homes = configsection.getKeys(false);
                Component message;
                String subject = "your";
                if (!sender.getName().equals(target.getName())) {
                    subject = "%s's".formatted(target.getName());
                }
                if (!homes.isEmpty()) {
                    message = Mobi_Homes.PREFIX.append(text("Here is a list of %s Home-points:\n".formatted(subject), GOLD));
                    // Each entry gets a red delete marker, which pre-fills /deletehome <name> in
                    // the chat box, and a name that runs /home <name> when clicked.
                    for (String s : homes) {
                        message = message
                                .append(text("  - (", WHITE))
                                .append(text("❌", RED)
                                        .hoverEvent(HoverEvent.showText(text("Click to ", GRAY).append(text("delete ", RED)).append(text("/home %s".formatted(s), GOLD))))
                                        .clickEvent(ClickEvent.suggestCommand("/deletehome %s".formatted(s))))
                                .append(text(") ", WHITE))
                                .append(text("%s\n".formatted(s), WHITE)
                                        .hoverEvent(HoverEvent.showText(text("Click to ", GRAY).append(text("teleport ", NamedTextColor.BLUE)).append(text("to ", GRAY)).append(text("/home %s".formatted(s), GOLD))))
                                        .clickEvent(ClickEvent.runCommand("/home %s".formatted(s))));
                    }
                } else {
                    // A section with no keys still gets the limit lines appended below.
                    message = Mobi_Homes.PREFIX.append(text("You currently have no Homes\n", NamedTextColor.RED));
                }
                // The default limit from Commands.MaxHomes is shown to every viewer.
                final int max_homes = plugin.getConfig().getInt("Commands.MaxHomes");
                message = message
                        .append(text("\nCurrently everyone has a maximum of ", GRAY))
                        .append(text("%s ".formatted(max_homes), NamedTextColor.AQUA)
                                .hoverEvent(HoverEvent.showText(text("Click change the default MaxHomes", NamedTextColor.AQUA)))
                        .clickEvent(ClickEvent.suggestCommand("/setmaxhomes ")))
                        .append(text("Homes/s", GRAY));
                // The personal line appears only when a personal limit exists and differs from the
                // default. For example, a default of 3 with a personal limit of 5 shows both
                // lines, while a personal limit of 3 shows only the default line.
                if (max_personal_homes != -1 && max_personal_homes != max_homes) {
                    message = message
                            .append(text("\nBut you have a maximum of ", GRAY))
                            .append(text("%s ".formatted(max_personal_homes), NamedTextColor.AQUA)
                                    .hoverEvent(HoverEvent.showText(text("Click change the your MaxHomes", NamedTextColor.AQUA)))
                                    .clickEvent(ClickEvent.suggestCommand("/setmaxhomes [number] %s".formatted(target.getName()))))
                            .append(text("Homes/s", GRAY));
                }
                // The list is sent to the executor, whereas the error and hint messages go to the
                // sender.
                executor.sendMessage(message);
            }
        } catch (Exception e) {
            // Covers failures while reading the homes section or building the message. The chat
            // text always says "your", while the log names the target.
            sender.sendMessage(Mobi_Homes.PREFIX.append(text("An Error occoured while reading your Home-points", NamedTextColor.RED)));
            plugin.getLogger().warning("An Error occoured while reading " + target.getName() + "'s Home-points. Is the config file format correct?");
        }
        // Persists the reloaded config; reached on every path except the early return for a
        // missing homes section.
        plugin.saveConfig();
        return Command.SINGLE_SUCCESS;
    }
}
