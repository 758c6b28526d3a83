/*
 * Runs as the Paper plugin entry point. On enable it loads the config file, writing the bundled
 * default only when none exists, then registers every chat command through the lifecycle COMMANDS
 * event and finally saves the config again. Alias names such as back and return are separate
 * registrations built by the same factory, so each pair behaves identically. Every factory
 * receives this plugin instance along with the name to register.
 */
package dev.quarirex.homes;

import dev.quarirex.homes.commands.CMDback;
import dev.quarirex.homes.commands.CMDdeletehome;
import dev.quarirex.homes.commands.CMDhome;
import dev.quarirex.homes.commands.CMDlisthomes;
import dev.quarirex.homes.commands.CMDsethome;
import dev.quarirex.homes.commands.CMDsetmaxhomes;
import dev.quarirex.homes.commands.CMDsetspawn;
import dev.quarirex.homes.commands.CMDspawn;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class Mobi_Homes extends JavaPlugin
{
    /**
     * Shared chat prefix: a dark purple tag with a hover tooltip and a link that opens on click,
     * followed by a space so that message text appended after it stays separate.
     */
    public static final Component PREFIX = Component.empty()
            .append(Component.text("[Mobi's Homes]", NamedTextColor.DARK_PURPLE)
                    .hoverEvent(HoverEvent.showText(Component.text("Build with ")
                            .append(Component.text("❤", NamedTextColor.RED))))
                    .clickEvent(ClickEvent.clickEvent(ClickEvent.Action.OPEN_URL, ClickEvent.Payload.string("https://plugins.example/homes"))))
            .append(Component.text(" "));


    @Override
    public void onEnable()
    {
        reloadConfig();
        // Writes the bundled config.yml only when the file is absent, so an existing file is never
        // overwritten at this step.
        saveDefaultConfig();
        LifecycleEventManager<Plugin> lifecycleManager = this.getLifecycleManager();
        // The lambda does not run inline. Paper calls it when it fires command registration, so
        // the commands exist only from that point on.
        lifecycleManager.registerEventHandler(LifecycleEvents.COMMANDS, commands -> {

            // Each call registers the command node whose name is the first factory argument, with
            // the second argument as its help description.
            commands.registrar().register(CMDspawn.createCommand("spawn", this), "Teleports you to a set Spawn-point");

            commands.registrar().register(CMDsetspawn.createCommand("setspawn", this), "Saves your current location globally for use with the /spawn command");

            commands.registrar().register(CMDsethome.createCommand("sethome", this), "Saves your current location for use with the /home command");

            commands.registrar().register(CMDhome.createCommand("home", this), "Teleports you to a previously saved Home-point");

            commands.registrar().register(CMDback.createCommand("back", this), "Teleports you back to where you last used a /home command");
            commands.registrar().register(CMDback.createCommand("return", this), "Teleports you back to where you last used a /home command");

            commands.registrar().register(CMDlisthomes.createCommand("listhomes", this), "Lists all your saved Home-points");
            commands.registrar().register(CMDlisthomes.createCommand("homeslist", this), "Lists all your saved Home-points");
            commands.registrar().register(CMDlisthomes.createCommand("homes", this), "Lists all your saved Home-points");

            commands.registrar().register(CMDdeletehome.createCommand("deletehome", this), "Deletes the specified Home-point");
            commands.registrar().register(CMDdeletehome.createCommand("homedelete", this), "Deletes the specified Home-point");

            commands.registrar().register(CMDsetmaxhomes.createCommand("setmaxhomes", this), "Sets the maximum number of Home-points");
            commands.registrar().register(CMDsetmaxhomes.createCommand("maxhomes", this), "Sets the maximum number of Home-points");

        });
        registerConfig();
        getLogger().info("--=[ Mobi's Homes is active! ]=--");
    }

    private void registerConfig()
    {
        this.getConfig().options().copyDefaults(true);
        reloadConfig();
        saveConfig();
    }

    @Override
    public void onDisable()
    {
        reloadConfig();
        saveConfig();
    }
}
