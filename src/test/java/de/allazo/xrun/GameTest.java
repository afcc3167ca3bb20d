/*
 * Plays arena a1 through typed lines. Players join by command or by clicking its sign, and the
 * countdown runs out on ticks. Moves reach the checkpoint and the finish. Leaving, kicking,
 * stopping and disconnecting send players to the lobby at 5 64 5. The @Before builds a1 anew for
 * each test on the emptied xrun.yml, and a speed effect together with isInGame() tells whether a
 * round is running.
 */
package de.allazo.xrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Test;

/** Arena a1 as ServerTest sets it up: join 10 64 10, start 20 64 20, checkpoint 30 64 30, finish 40 64 40, lobby 5 64 5, sign 1 64 1. */
public class GameTest extends ServerTest {

    @Before
    public void arena() {
        setUpArena();
    }

    private Arena a1() {
        return ArenaManager.getManager().getArena("a1");
    }

    /**
     * Compares world name and coordinates, so a player must be teleported to the exact stored
     * point to pass.
     */
    private void assertAt(String name, double x, double y, double z) {
        assertEquals(new Location(server.world, x, y, z), server.getPlayer(name).getLocation());
    }

    private boolean fast(String name) {
        return server.getPlayer(name).hasPotionEffect(PotionEffectType.SPEED);
    }

    /** Alice and Bob join, and the countdown runs out. */
    private void startWithAliceAndBob() {
        // 200 ticks are the 10-second countdown at 20 ticks a second: at 199 the arena still
        // waits, and at 200 it starts. Clearing the output leaves each test only its own lines.
        run("Alice /xr join a1", "Bob /xr join a1", "tick 200");
        server.output.clear();
    }

    @Test
    public void aFullArenaStartsAfterTheCountdown() {
        run("Alice /xr join a1");
        assertAt("Alice", 10, 64, 10);
        // Bob fills the second of two places, which starts the countdown; one tick short of 200,
        // nothing has begun.
        run("Bob /xr join a1", "tick 199");
        assertPrinted("Bob <- [XRun] The Arena has enough players. Arena will start in 10 seconds.");
        assertFalse(a1().isInGame());
        run("tick 1");
        // The bar shows checkpoints passed over a1's single checkpoint, 0 / 1 at the start.
        assertPrinted("Alice <- [XRun] The arena has BEGUN! Have fun & Good Luck!", "Bob bar: Checkpoint : 0 / 1 (0.0%)");
        assertAt("Alice", 20, 64, 20);
        assertAt("Bob", 20, 64, 20);
        assertTrue(fast("Alice") && fast("Bob") && a1().isInGame());
    }

    @Test
    public void clickingTheSignJoins() {
        // Clicking the sign at 1 64 1 joins a1; two places less Bob leaves 1 more player needed.
        run("Bob click 1 64 1");
        assertPrinted("Bob <- [XRun] Bob has joined the arena! We only need 1 more players to start the game!");
        assertAt("Bob", 10, 64, 10);
        // Bob's second click is refused because he is already in; Alice clicks a block with no
        // sign, so she is not added.
        run("Bob click 1 64 1", "Alice click 2 64 1");
        assertPrinted("Bob <- [XRun] You can not run this command now!");
        assertEquals("[Bob]", a1().getPlayers().toString());
    }

    @Test
    public void startBeginsAtOnce() {
        // start begins the round at once with one player of two, without the countdown.
        run("Alice /xr join a1", "Alice /xr start a1");
        assertPrinted("Alice <- [XRun] You started Arena a1.", "Alice bar: Checkpoint : 0 / 1 (0.0%)");
        assertAt("Alice", 20, 64, 20);
        assertTrue(fast("Alice") && a1().isInGame());
        // While the arena runs, the counts are red (§c) instead of the green of a waiting arena,
        // with 1 of 2 places taken.
        run("Alice move 21 64 21", "sign 1 64 1");
        String[] lines = ((Sign) server.world.getBlockAt(new Location(server.world, 1, 64, 1)).getState()).getLines();
        assertEquals("\u00a7c1\u00a70 / \u00a7c2", lines[1]);
    }

    @Test
    public void refusedJoins() {
        // Carol is made op to connect her. Alice's second join is refused, Bob cannot join a
        // running arena, and nope names no arena.
        run("op Carol", "Alice /xr join a1", "Alice /xr join a1", "Alice /xr start a1", "Bob /xr join a1", "Carol /xr join nope");
        assertPrinted("Alice <- [XRun] You can not run this command now!",
                "Bob <- [XRun] The arena you are looking for is currently playing.",
                "Carol <- [XRun] The arena you are looking for could not be found!");
        // After stop, a1 is free again; Alice and Bob fill both places, so Carol finds it full.
        run("Alice /xr stop a1", "Alice /xr join a1", "Bob /xr join a1", "Carol /xr join a1");
        assertPrinted("Carol <- [XRun] The arena you are looking for is currently full!");
        assertEquals("[Alice, Bob]", a1().getPlayers().toString());
    }

    @Test
    public void checkpointFallAndDeathReturnToTheLastPoint() {
        startWithAliceAndBob();
        // After falling to y 3 and then dying, Bob stands at the start position 20 64 20, his last
        // point before any checkpoint.
        run("Bob move 20 3 20", "Bob die");
        assertAt("Bob", 20, 64, 20);
        // 30 64 31 is one block from c1 and still counts as reaching it; the bar goes to 1 of 1,
        // 100 percent.
        run("Bob move 30 64 31");
        assertPrinted("Bob <- You arrived at a Checkpoint.", "firework [BALL RED] bursts at world 30.0 65.62 31.0",
                "Bob bar: Checkpoint : 1 / 1 (100.0%)");
        // A fall now returns Bob to the checkpoint itself, not to the spot where he reached it.
        run("Bob move 35 4 35");
        assertAt("Bob", 30, 64, 30);
        // No death broadcast and full health mean the death handler cleared the message and healed
        // Bob. So the server skipped its respawn at 0 64 0, and he stays at the checkpoint.
        run("Bob move 35 64 35", "Bob die");
        assertAt("Bob", 30, 64, 30);
        assertFalse(server.output.contains("* Bob died"));
        assertEquals(20, server.getPlayer("Bob").getHealth(), 0);
    }

    @Test
    public void checkpointsInAnotherWorldAreLeftOutOfTheMoves() {
        // Alice builds a second arena a2 in world_nether, with its own sign and a checkpoint n1 at
        // the same coordinates as c1.
        run("Alice move 0 64 0 world_nether", "Alice /xr create a2 2", "Alice /xr setsign a2", "Alice place 1 64 1 world_nether",
                "Alice move 30 64 30 world_nether", "Alice /xr setcheckpoint a2 n1");
        startWithAliceAndBob();
        // Bob's moves in world still reach c1 and the finish of a1. Location.distance throws
        // between worlds, and run() would fail on such a handler exception.
        run("Bob move 30 64 30", "Bob move 40 64 40");
        assertPrinted("Bob bar: Checkpoint : 1 / 1 (100.0%)", "* [XRun] Bob won Arena a1.");
    }

    @Test
    public void finishingFasterSetsTheRecord() throws Exception {
        startWithAliceAndBob();
        // Bob finishes 100 ticks after the start, under the record of 9999, one block off the
        // finish.
        run("tick 100", "Bob move 40 64 41");
        assertPrinted("* [XRun] Bob won Arena a1.", "* [XRun] Bob made a new Record in a1", "Alice bar removed");
        // One winner ends the round for all: both players go to the lobby with their speed
        // removed.
        assertAt("Alice", 5, 64, 5);
        assertAt("Bob", 5, 64, 5);
        assertFalse(fast("Alice") || fast("Bob") || a1().isInGame());
        // The record is kept in ticks, 100, and the sign shows it as 100 / 20 = 5.0 seconds.
        assertEquals(100, YamlConfiguration.loadConfiguration(new File("xrun.yml")).getLong("arenas.a1.recordtime"));
        run("Bob move 6 64 6", "sign 1 64 1");
        assertPrinted("sign: a1 | 0 / 2 | Top : 5.0s | Bob");
    }

    @Test
    public void finishingSlowerKeepsTheRecord() {
        startWithAliceAndBob();
        // 10000 ticks is above the record of 9999, so the record and its master stay.
        run("tick 10000", "Alice move 40 64 40");
        assertPrinted("* [XRun] Alice won Arena a1.");
        assertEquals(9999, a1().getArenaRecord());
        assertEquals("Runner", a1().getArenaMaster());
    }

    @Test
    public void leavingEndsTheArenaForTheOneLeftOnly() {
        // A maximum of 3 lets Carol in; three players start the countdown, which the 200 ticks run
        // out.
        run("op Carol", "Alice /xr setmaxplayers a1 3", "Alice /xr join a1", "Bob /xr join a1", "Carol /xr join a1", "tick 200");
        // With two players left, the round goes on.
        run("Carol /xr leave a1");
        assertAt("Carol", 5, 64, 5);
        assertTrue(a1().isInGame());
        assertEquals("[Alice, Bob]", a1().getPlayers().toString());
        // Bob's leaving leaves Alice alone, which ends the arena and sends her to the lobby.
        run("Bob /xr leave a1");
        assertPrinted("Alice <- [XRun] The arena has ended :(");
        assertAt("Alice", 5, 64, 5);
        assertFalse(a1().isInGame() || fast("Alice"));
        assertTrue(a1().getPlayers().isEmpty());
    }

    @Test
    public void kickTakesThePlayerOut() {
        startWithAliceAndBob();
        // Afterwards the player list is empty, so Alice, left alone, is out of the arena as well.
        run("Alice /xr kick Bob");
        assertPrinted("Alice <- [XRun] You kicked Bob from the game.", "Bob <- You have been kicked of the game from a moderator.");
        assertAt("Bob", 5, 64, 5);
        assertTrue(a1().getPlayers().isEmpty());
    }

    @Test
    public void stopSendsEveryPlayerToTheLobby() {
        startWithAliceAndBob();
        // stop empties the arena, removes the bars and speed, and sends everyone to the lobby.
        run("Alice /xr stop a1");
        assertPrinted("Alice <- [XRun] You terminated Arena a1.", "Bob bar removed");
        assertAt("Alice", 5, 64, 5);
        assertAt("Bob", 5, 64, 5);
        assertFalse(a1().isInGame() || fast("Alice") || fast("Bob"));
        assertTrue(a1().getPlayers().isEmpty());
    }

    @Test
    public void disconnectingLeavesTheArena() {
        startWithAliceAndBob();
        // quit fires the leave handling before the player is dropped from the server; Alice, left
        // alone, ends the arena.
        run("Bob quit");
        assertPrinted("Alice <- [XRun] Bob has left the Arena! There are 1 players currently left!",
                "Alice <- [XRun] The arena has ended :(");
        assertAt("Alice", 5, 64, 5);
        assertTrue(a1().getPlayers().isEmpty());
    }
}
