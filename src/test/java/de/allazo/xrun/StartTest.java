package de.allazo.xrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.event.Listener;
import org.junit.Test;

public class StartTest extends ServerTest {

    @Test
    public void enablingThroughPluginYmlRegistersTheCommandAndAllListeners() {
        assertTrue(server.commands.get("xr").executor instanceof SayHandler);
        Set<Class<?>> hooked = new HashSet<Class<?>>();
        for (Listener listener : server.getPluginManager().listeners) {
            hooked.add(listener.getClass());
        }
        assertEquals(new HashSet<Class<?>>(Arrays.asList(MoveListener.class, DisconnectListener.class,
                BlockPlaceListener.class, PlayerInteractListener.class, DeathListener.class)), hooked);

        run("op Alice", "Alice /xr list", "/xr list");
        assertPrinted("Alice <- Arenas : ", "console <- [XRun] You need to be a player to run this command.");
    }
}
