/*
 * Checks XRun's start: loading plugin.yml wires the /xr command and the listeners, and a file
 * missing whole sections still loads.
 */
package de.allazo.xrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.event.Listener;
import org.junit.Test;

public class StartTest extends ServerTest {

    @Test
    public void enablingThroughPluginYmlRegistersTheCommandAndAllListeners() {
        // Core.main is the same instance that getPlugin() returns, the one server.start() created.
        assertSame(Core.main, Core.getPlugin());
        assertTrue(server.commands.get("xr").executor instanceof SayHandler);
        Set<Class<?>> hooked = new HashSet<Class<?>>();
        // Listeners are collected by class, so the set equality requires exactly these five types,
        // however often each was registered.
        for (Listener listener : server.getPluginManager().listeners) {
            hooked.add(listener.getClass());
        }
        assertEquals(new HashSet<Class<?>>(Arrays.asList(MoveListener.class, DisconnectListener.class,
                BlockPlaceListener.class, PlayerInteractListener.class, DeathListener.class)), hooked);

        // A line with no player name is typed by the console, which /xr refuses.
        run("op Alice", "Alice /xr list", "/xr list");
        assertPrinted("Alice <- Arenas : ", "console <- [XRun] You need to be a player to run this command.");
    }

    @Test
    public void aFileWithoutArenasOrWithoutCheckpointsLoads() throws Exception {
        // A file with only lobbyorigin and no arenas section.
        Files.write(Paths.get("xrun.yml"), "lobbyorigin:\n  x: 5.0\n".getBytes());
        restart();
        run("op Alice", "Alice /xr list");
        assertPrinted("Alice <- Arenas : ");
        // An arena with only world and maxPlayers, with no positions or checkpoints, still loads
        // and can be started.
        Files.write(Paths.get("xrun.yml"), "arenas:\n  a1:\n    world: world\n    maxPlayers: 2\n".getBytes());
        restart();
        run("op Alice", "Alice /xr join a1", "Alice /xr start a1");
        assertPrinted("Alice <- [XRun] You started Arena a1.");
    }
}
