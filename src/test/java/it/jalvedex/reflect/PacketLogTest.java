/*
 * Checks that only players listed under options.packet-log have their packets written to
 * packets.log. Each packet gets one line, in arrival order, starting with the player's name and
 * ending with the packet's simple class name. The file is written apart from the test thread, so
 * the test polls until it is ready.
 */
package it.jalvedex.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class PacketLogTest {

    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void aLoggedPlayersPacketsAreWrittenInOrderAndNoOneElses() throws Exception {
        server = StandIn.start("v1_12_R1", config -> config.set("options.packet-log", List.of("Bob")));
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        StandInPlayer carol = StandIn.join(server, "Carol", false);
        StandIn.send(server, carol, StandIn.POSITION, StandIn.position(1, 64, 1));
        StandIn.send(server, bob, StandIn.POSITION, StandIn.position(1, 64, 1));
        StandIn.send(server, bob, StandIn.LOOK, StandIn.look(0, 10));
        StandIn.send(server, bob, StandIn.FLYING, StandIn.bytes(true));
        File log = new File(server.getPluginFolder(), "Security/packets.log");
        // Waits up to 100 × 20 ms, about two seconds, for the file to hold three lines; Carol's
        // packet, sent first, must not add a fourth.
        for (int wait = 0; wait < 100 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 3); wait++) {
            Thread.sleep(20);
        }
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("Bob ") && lines.get(0).endsWith(" PacketPlayInPosition"), lines.get(0));
        assertTrue(lines.get(1).endsWith(" PacketPlayInLook"));
        assertTrue(lines.get(2).endsWith(" PacketPlayInFlying"));
    }
}
