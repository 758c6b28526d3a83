// Stand-in for the Paper server (not served here), doing the host's part and no more: it loads the
// plug-in that paper-plugin.yml names, enables it, fires COMMANDS and runs what players type at the console.
package org.bukkit;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface that the real server implements; here it is a concrete class
 * that also reads console lines, knows exactly the three worlds made in the constructor and tracks
 * players only by name.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, String> commandDescriptions = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"), System.out);
        server.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            if (!line.isBlank()) {
                server.console(line);
            }
        }
        server.stop();
    }

    /** Loads the plug-in named in paper-plugin.yml into plugins/<name>, enables it and fires COMMANDS. */
    @SuppressWarnings("unchecked")
    public void start() throws IOException, ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> descriptor;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("paper-plugin.yml")) {
            descriptor = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) descriptor.getOrDefault("permissions", Map.of()))
                .forEach((permission, settings) -> permissionDefaults.put(permission, String.valueOf(settings.get("default"))));
        String name = (String) descriptor.get("name");
        plugin = (JavaPlugin) Class.forName((String) descriptor.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + name), logger(name));
        plugin.onEnable();
        Commands registrar = (node, description) -> {
            dispatcher.register(node);
            commandDescriptions.put(node.getName(), description);
        };
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, () -> registrar);
    }

    public void stop() {
        plugin.onDisable();
    }

    /** "<player> /<command>", "suggest <player> /<command>", "tp <player> <x> <y> <z> [world]" or "op <player>". */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        String command = line.substring(line.indexOf('/') + 1);
        if (words.length > 1 && words[1].startsWith("/")) {
            Player player = player(words[0]);
            try {
                dispatcher.execute(command.trim(), new CommandSourceStack(player, player));
            } catch (CommandSyntaxException e) {
                player.sendMessage(Component.text(e.getMessage(), NamedTextColor.RED));
            }
        } else if (words[0].equals("suggest") && words.length > 2 && words[2].startsWith("/")) {
            Player player = player(words[1]);
            out.println(player.getName() + " is offered: " + String.join(", ", dispatcher.suggest(command, new CommandSourceStack(player, player))));
        } else if (words[0].equals("tp") && (words.length == 5 || words.length == 6)) {
            World world = worlds.get(words.length == 6 ? words[5] : "world");
            if (world == null) {
                out.println("No world named " + words[5]);
                return;
            }
            try {
                player(words[1]).teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
            } catch (NumberFormatException e) {
                out.println("Not a coordinate: " + e.getMessage());
            }
        } else if (words[0].equals("op") && words.length == 2) {
            player(words[1]).setOp(true);
            out.println("Made " + words[1] + " a server operator");
        } else {
            out.println("Unknown console command. Use: <player> /<command>, suggest <player> /<command>, tp <player> <x> <y> <z> [world], op <player>, stop");
        }
    }

    /** The registered command literals with their descriptions. */
    public Map<String, String> getCommandDescriptions() {
        return commandDescriptions;
    }

    World getWorld(String name) {
        return worlds.get(name);
    }

    /**
     * Package-private and reached through Bukkit's static methods, unlike the public methods of
     * Bukkit's Server; every player ever made by player() counts as online, so any name used on
     * the console before is found, where Bukkit finds only players who are online.
     */
    Player getPlayerExact(String name) {
        return players.get(name);
    }

    /** Players join on first use, in world at 0 64 0, not operators. */
    public Player player(String name) {
        // Players join the first time a console line names them, which Bukkit's Server does not
        // do.
        return players.computeIfAbsent(name, joining -> new Player(joining, new Location(worlds.get("world"), 0, 64, 0, 0, 0), out, permissionDefaults));
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }
}
