/*
 * Runs the plug-in end to end: each test method gets its own temporary folder and a server started
 * on it, then sends console lines and checks the printed replies and the saved config.yml. Lines
 * of the form "Name /command" type a command as that player, while lines such as op, tp and
 * suggest set up or probe the scene. type clears the shared output buffer first, so each returned
 * string holds the replies to one line only. config reads the file from disk, so it shows only
 * what has been saved.
 */
package dev.quarirex.homes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts the stand-in server with the plug-in loaded from paper-plugin.yml and types as players would. */
class MobiHomesTest {
    /**
     * JUnit gives each test method a new empty directory, so no homes or limits carry from one
     * test to another; only homesSurviveARestart reuses one folder across two starts.
     */
    @TempDir
    File folder;
    /**
     * The server prints into this buffer, so whatever start prints stays here until the first type
     * call resets it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Writing and reading with UTF-8 keeps characters such as ❌ in the list output intact for
        // the string comparisons.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        // Also called again by homesSurviveARestart after stop, on the same folder, so that the
        // second server loads the config the first one saved.
        server.start();
    }

    /** Types one console line and returns what it printed. */
    private String type(String line) {
        // Clearing before the line runs keeps earlier replies, including the start banner, out of
        // the returned text.
        output.reset();
        server.console(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    private String config() throws IOException {
        return Files.readString(folder.toPath().resolve("plugins/MobisHomes/config.yml"));
    }

    @Test
    void startWritesTheDefaultConfigAndRegistersTheCommands() throws IOException {
        // No type call has run yet, so the buffer still holds what was printed during start.
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("--=[ Mobi's Homes is active! ]=--"));
        // The default limit of 2 checked here is the one the later sethome and listhomes tests run
        // into.
        assertTrue(config().contains("Commands:\n  MaxHomes: 2"));
        // Set equality demands exactly these 13 names, with each alias counted as its own command.
        assertEquals(Set.of("spawn", "setspawn", "sethome", "home", "back", "return", "listhomes", "homeslist", "homes",
                "deletehome", "homedelete", "setmaxhomes", "maxhomes"), server.getCommandDescriptions().keySet());
    }

    @Test
    void setspawnSavesTheLocationForOperatorsOnly() throws IOException {
        // Before op, Alex gets the same reply as for a command that does not exist.
        assertTrue(type("Alex /setspawn").contains("Alex: Unknown or incomplete command"));
        type("op Alex");
        type("tp Alex 5 70 -5 world_nether");
        assertTrue(type("Alex /setspawn").contains("You've successfully set the Spawn!"));
        assertTrue(config().contains("spawn:\n  X: 5.0\n  Y: 70.0\n  Z: -5.0\n  Yaw: 0.0\n  Pitch: 0.0\n  World: world_nether"));
    }

    @Test
    void spawnTeleportsThereAndBackComesBack() {
        // Steve is never made an operator, yet he can still use /spawn.
        assertTrue(type("Steve /spawn").contains("You first have to set the Spawn with /setspawn"));
        type("op Alex");
        type("tp Alex 5 70 -5");
        type("Alex /setspawn");
        type("tp Steve 1 2 3");
        String spawned = type("Steve /spawn");
        // Passing spawned as the failure message shows the whole reply if the assertion fails; the
        // teleport must be printed right before the sound.
        assertTrue(spawned.contains("Steve is now at world 5.0 70.0 -5.0\nSteve hears UI_TOAST_IN"), spawned);
        assertTrue(type("Steve /back").contains("Steve is now at world 1.0 2.0 3.0"));
    }

    @Test
    void sethomeSavesLowerCasedNamesUpToTheDefaultLimit() throws IOException {
        // The name is stored lower-cased, so "Base" becomes "base".
        assertTrue(type("Steve /sethome Base").contains("You can now use /home base"));
        assertTrue(type("Steve /sethome \"a.b\"").contains("A Home-point name can't contain a dot!"));
        // With no name given, the home is called "home".
        assertTrue(type("Steve /sethome").contains("You can now use /home home"));
        // base and home already fill the default limit of 2.
        assertTrue(type("Steve /sethome third").contains("You've reached the Home-point limit!"));
        type("tp Steve 10 64 -5");
        assertTrue(type("Steve /sethome base").contains("You can now use /home base"));
        assertTrue(config().contains("    base:\n      X: 10.0"));
        assertFalse(config().contains("    a:"));
        // base stays first even after it is overwritten.
        assertTrue(config().contains("homes:\n  Steve:\n    base:\n"));
        assertTrue(config().contains("    home:\n"));
        assertFalse(config().contains("third"));
    }

    @Test
    void homeTeleportsToTheNamedOrFirstHome() {
        assertTrue(type("Steve /home").contains("You first have to set a Home-point"));
        type("tp Steve 10 64 -5");
        type("Steve /sethome base");
        type("tp Steve 1 2 3 world_the_end");
        type("Steve /sethome end");
        assertTrue(type("Steve /home base").contains("Steve is now at world 10.0 64.0 -5.0"));
        // "End" finds "end" because names are compared in lower case.
        assertTrue(type("Steve /home End").contains("Steve is now at world_the_end 1.0 2.0 3.0"));
        // With no name given, Steve goes to the first home saved, base, not to the one he used
        // last.
        assertTrue(type("Steve /home").contains("Steve is now at world 10.0 64.0 -5.0"));
        assertTrue(type("Steve /home attic").contains("No Home-point with the name \"attic\" was found!"));
    }

    @Test
    void backAndReturnGoWhereTheLastHomeWasUsed() {
        assertTrue(type("Steve /back").contains("You first have to use /home once to use the /back command!"));
        type("Steve /sethome base");
        type("tp Steve 7 80 9 world_nether");
        // Using /home records the spot Steve left, in the nether, as the place for /back and
        // /return.
        type("Steve /home");
        assertTrue(type("Steve /return").contains("Steve is now at world_nether 7.0 80.0 9.0\nSteve hears UI_TOAST_OUT"));
    }

    @Test
    void listhomesListsOwnHomesAndOthersWithTheTargetPermission() {
        assertTrue(type("Steve /listhomes").contains("You first have to set a Home-point"));
        type("Steve /sethome base");
        assertTrue(type("Steve /homeslist").contains("Here is a list of your Home-points:\n  - (❌) base\n\nCurrently everyone has a maximum of 2 Homes/s"));
        type("Alex /sethome cave");
        // Without op, Steve may not name another player, and the argument is refused.
        assertTrue(type("Steve /homes Alex").contains("Steve: Incorrect argument for command"));
        type("op Steve");
        assertTrue(type("Steve /homes Alex").contains("Here is a list of Alex's Home-points:\n  - (❌) cave"));
        // The player argument only resolves to players who are online.
        assertTrue(type("Steve /homes Nobody").contains("Steve: No player was found"));
    }

    @Test
    void deletehomeDeletesAKnownHome() throws IOException {
        assertTrue(type("Steve /deletehome").contains("You have to provide a Home-point name!\nUsage: /deletehome [name]"));
        // With no homes at all, the "set one first" reply is given before any name lookup.
        assertTrue(type("Steve /deletehome base").contains("You first have to set a Home-point"));
        type("Steve /sethome base");
        assertTrue(type("Steve /homedelete Base").contains("You successfully deleted your \"base\" Home-point!"));
        // The whole entry is removed, not only its values.
        assertFalse(config().contains("base"));
        assertTrue(type("Steve /deletehome base").contains("No Home-point with the name \"base\" was found!"));
    }

    @Test
    void setmaxhomesSetsTheDefaultAndPersonalLimits() throws IOException {
        assertTrue(type("Steve /setmaxhomes 5").contains("Steve: Unknown or incomplete command"));
        type("op Steve");
        assertTrue(type("Steve /setmaxhomes").contains("Please use /setmaxhomes <number> [name]"));
        assertTrue(type("Steve /maxhomes 1").contains("You've successfully set a maximum of 1 default Home/s!"));
        assertTrue(config().contains("MaxHomes: 1"));
        type("Steve /sethome a");
        // Steve has no personal limit yet, so the new default of 1 blocks a second home.
        assertTrue(type("Steve /sethome b").contains("maxium of 1Homes/s"));
        assertTrue(type("Steve /setmaxhomes 3 Steve").contains("You've successfully set a maximum of 3 Home/s for Steve!"));
        assertTrue(type("Steve /sethome b").contains("You can now use /home b"));
        assertTrue(type("Steve /listhomes").contains("everyone has a maximum of 1 Homes/s\nBut you have a maximum of 3 Homes/s"));
    }

    @Test
    void tabCompletionOffersTheMatchingHomeNames() {
        type("Steve /sethome base");
        type("Steve /sethome attic");
        // The typed prefix "B" is matched case-insensitively, so only base is offered.
        assertEquals("Steve is offered: base\n", type("suggest Steve /home B"));
        // An empty word offers every home, in the order the homes were saved.
        assertEquals("Steve is offered: base, attic\n", type("suggest Steve /deletehome "));
    }

    @Test
    void homesSurviveARestart() throws Exception {
        type("tp Steve 10 64 -5");
        type("Steve /sethome base");
        // stop followed by start builds a new server on the same folder, so the home can only come
        // from the saved file.
        server.stop();
        start();
        assertTrue(type("Steve /home base").contains("Steve is now at world 10.0 64.0 -5.0"));
    }
}
