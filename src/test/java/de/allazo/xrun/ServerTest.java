package de.allazo.xrun;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.bukkit.Server;
import org.junit.Before;

/** Runs XRun in the stand-in server, as its start does, on a fresh xrun.yml in the working directory. */
public abstract class ServerTest {
    protected Server server;

    @Before
    public void startInEmptyDirectory() throws Exception {
        // Each test starts with no arenas from earlier tests. The file lies in the working
        // directory.
        new File("xrun.yml").delete();
        restart();
    }

    /** A new server on the same xrun.yml: what XRun keeps in memory is gone, as after a restart. */
    protected void restart() throws Exception {
        // These static maps outlive a Server. Without clearing them, a restart would not show what
        // loads from xrun.yml.
        Arena.arenaObjects.clear();
        Checkpoint.CheckpointObjects.clear();
        HashValueManager.CPState.clear();
        HashValueManager.CPPos.clear();
        HashValueManager.IsInGame.clear();
        HashValueManager.ArenaSign.clear();
        HashValueManager.GameTime.clear();
        server = new Server();
        server.start();
    }

    /** Typed lines; an event handler's exception fails the test. */
    protected void run(String... lines) {
        for (String line : lines) {
            int from = server.output.size();
            server.execute(line);
            for (String printed : server.output.subList(from, server.output.size())) {
                if (printed.startsWith("Could not pass event")) {
                    fail(line + ": " + printed);
                }
            }
        }
    }

    /** Each line was printed since the last check. */
    protected void assertPrinted(String... lines) {
        for (String line : lines) {
            // Order is not checked, and lines printed in between are allowed.
            assertTrue("not printed: " + line + "\nbut: " + server.output, server.output.contains(line));
        }
        // Clearing makes the next check see only newer lines.
        server.output.clear();
    }

    /** Ops Alice and Bob; Alice sets up arena a1 for two players with its sign, a checkpoint, the lobby and the three positions. */
    protected void setUpArena() {
        run("op Alice", "op Bob",
                "Alice /xr create a1 2", "Alice /xr setsign a1", "Alice place 1 64 1",
                "Alice move 10 64 10", "Alice /xr setjoinposition a1",
                "Alice move 20 64 20", "Alice /xr setstartposition a1",
                "Alice move 30 64 30", "Alice /xr setcheckpoint a1 c1",
                "Alice move 40 64 40", "Alice /xr setfinishposition a1",
                "Alice move 5 64 5", "Alice /xr setgloballobby");
        server.output.clear();
    }
}
