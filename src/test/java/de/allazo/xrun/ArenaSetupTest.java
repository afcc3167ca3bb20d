/*
 * Checks the /xr set-up commands through typed lines. Several checks run twice: once on what the
 * commands left in memory, and once after restart(), which can only get the arena back from
 * xrun.yml. assertPrinted() clears the output it has checked, so each check sees only the lines
 * printed since the previous one.
 */
package de.allazo.xrun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class ArenaSetupTest extends ServerTest {

    /**
     * Looks a1 up on every call rather than keeping it, because restart() clears
     * Arena.arenaObjects.
     */
    private Arena arena() {
        return ArenaManager.getManager().getArena("a1");
    }

    /**
     * Locations compare by world name and coordinates, so a new one built here equals the plugin's
     * stored one.
     */
    private Location at(double x, double y, double z) {
        return new Location(server.world, x, y, z);
    }

    @Test
    public void createMakesTheArenaWithTheRecordItWrites() throws Exception {
        // Alice is made op first so that her command passes the permission check that refuses Bob
        // in missingArgumentsAndPermissionsAreRefused.
        run("op Alice", "Alice /xr create a1 2");
        assertPrinted("Alice <- [XRun] You successfully created Arena a1.");
        // The first pass reads the new arena from memory and the second reads it from xrun.yml: 2
        // players, record 9999 and master Runner, as create wrote them.
        for (int run = 0; run < 2; run++) {
            assertEquals(2, arena().getMaxPlayers());
            assertEquals(9999, arena().getArenaRecord());
            assertEquals("Runner", arena().getArenaMaster());
            restart(); // an arena with no checkpoint loads too
        }
    }

    @Test
    public void positionsAndCheckpointAreThePlayersPosition() throws Exception {
        setUpArena();
        for (int run = 0; run < 2; run++) {
            // setUpArena moved Alice to each point before the matching command, so each stored
            // position is where she stood: 10, 20 and 40, and 30 for checkpoint c1.
            assertEquals(at(10, 64, 10), arena().getJoinLocation());
            assertEquals(at(20, 64, 20), arena().getStartLocation());
            assertEquals(at(40, 64, 40), arena().getFinishLocation());
            assertEquals(at(30, 64, 30), CheckpointManager.getManager().getCheckpoint("c1").getCheckpointPosition());
            assertEquals(1, (int) CheckpointManager.getManager().getArenaCheckpoints(arena()));
            restart();
        }
    }

    @Test
    public void lobbyTeleportsToTheGlobalLobby() throws Exception {
        setUpArena();
        restart();
        // Bob is first moved to 50 70 50, so only the lobby teleport can put him at 5 64 5, the
        // lobby read back from the file.
        run("op Bob", "Bob move 50 70 50", "Bob /xr lobby", "where Bob");
        assertPrinted("Bob <- [XRun] Teleporting..", "Bob at world 5.0 64.0 5.0, health 20.0, fire 0, effects []");
    }

    @Test
    public void placedSignShowsTheArena() throws Exception {
        setUpArena();
        run("Bob move 3 64 3", "sign 1 64 1");
        // The record 9999 is in ticks and shows as 9999 / 20 = 499.95 seconds; the count is joined
        // players over the maximum of 2.
        assertPrinted("sign: a1 | 0 / 2 | Top : 499.95s | Runner");
        String[] lines = ((Sign) server.world.getBlockAt(at(1, 64, 1)).getState()).getLines();
        // The raw line keeps the colour codes that print() strips from the output; the counts are
        // green while nobody plays and turn red once the arena runs (see GameTest).
        assertEquals("\u00a7a0\u00a70 / \u00a7a2", lines[1]);
        restart();
        // restart() builds new World objects with no blocks, so the sign block is set again, with
        // blank lines, before Bob's move.
        server.world.getBlockAt(at(1, 64, 1)).setType(Material.WALL_SIGN); // the world keeps its blocks
        run("op Bob", "Bob move 3 64 3");
        // Bob's move alone writes the same lines back, from the sign place and arena that were
        // read out of xrun.yml.
        assertArrayEquals(lines, ((Sign) server.world.getBlockAt(at(1, 64, 1)).getState()).getLines());
    }

    @Test
    public void setMaxPlayersChangesTheArena() throws Exception {
        setUpArena();
        run("Alice /xr setmaxplayers a1 3");
        assertPrinted("Alice <- [XRun] You successfully set the maximum Amount of players for Arena a1.");
        // The new maximum holds both in memory and, after restart(), in the file.
        assertEquals(3, arena().getMaxPlayers());
        restart();
        assertEquals(3, arena().getMaxPlayers());
    }

    @Test
    public void listNamesEveryArena() {
        run("op Alice", "Alice /xr create a1 2", "Alice /xr create a2 4", "Alice /xr list");
        // Each name is followed by a comma and a space, the last one too.
        assertPrinted("Alice <- Arenas : a1, a2, ");
    }

    @Test
    public void reloadFillsTheArenaOfThatNameFromTheFile() throws Exception {
        setUpArena();
        run("Bob /xr join a1");
        // xrun.yml lives in the working directory; raising maxPlayers to 5 there shows whether
        // reload reads the file.
        File file = new File("xrun.yml");
        FileConfiguration fc = YamlConfiguration.loadConfiguration(file);
        fc.set("arenas.a1.maxPlayers", 5);
        fc.save(file);
        run("Alice /xr reload");
        assertPrinted("Alice <- [XRun] You reloaded all arenas.");
        // After the reload there is one arena, it has the file's maximum, and Bob is still joined:
        // reload neither adds a second a1 nor drops the players who joined it.
        assertEquals(1, Arena.arenaObjects.size());
        assertEquals(5, arena().getMaxPlayers());
        assertEquals("[Bob]", arena().getPlayers().toString());
    }

    @Test
    public void missingArgumentsAndPermissionsAreRefused() {
        // join Bob connects Bob without op. Then come a bare /xr, create without a player count,
        // setjoinposition without a name, and two commands that Bob may not run.
        run("op Alice", "join Bob", "Alice /xr", "Alice /xr create a1", "Alice /xr setjoinposition",
                "Bob /xr create a1 2", "Bob /xr setgloballobby");
        assertPrinted("Alice <- [XRun] Not enough Arguments.",
                "Alice <- [XRun] Please type the Amount of players that can join this Arena.",
                "Alice <- [XRun] Please type the Name of an Arena.",
                "Bob <- [XRun] You do not have permissions to execute this command.");
        // None of the refused commands left an arena a1 or a saved lobby; a missing key in the
        // file reads as 0.
        assertNull(arena());
        assertEquals(0, YamlConfiguration.loadConfiguration(new File("xrun.yml")).getDouble("lobbyorigin.x"), 0);
    }
}
