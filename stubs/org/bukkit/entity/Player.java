// Stand-in for the Paper server API (not served here; the real server provides it), written from the plug-in's calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/** A player on the stand-in server; what the player receives is printed with the player's name. */
public class Player implements Entity, CommandSender {
    private final String name;
    private final PrintStream out;
    private final Map<String, String> permissionDefaults;
    private Location location;
    private boolean op;

    public Player(String name, Location location, PrintStream out, Map<String, String> permissionDefaults) {
        this.name = name;
        this.location = location;
        this.out = out;
        this.permissionDefaults = permissionDefaults;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** A permission declared in the descriptor follows its default; an undeclared one is the operators'. */
    @Override
    public boolean hasPermission(String permission) {
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    @Override
    public void sendMessage(Component message) {
        out.println(name + ": " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location location) {
        out.println(name + " is now at " + location);
        this.location = location;
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println(name + " hears " + sound);
    }
}
