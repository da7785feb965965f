/*
 * Runs every packet kind a version's converter knows through a real pipeline on each listed server
 * version, and checks the versions where a reflected name is lost. Each case pairs a kind index
 * with a good payload, a bad payload and the class name the good one must decode to. The good
 * payload must add exactly one entry to the player's handled list, and the bad one none. A burst
 * of flying packets then checks flooding, and three outbound packets check that the last teleport
 * is recorded.
 */
package it.jalvedex.reflect;

import static it.jalvedex.reflect.StandIn.bytes;
import static it.jalvedex.reflect.StandIn.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInPlayer;
import standin.StandInServer;

class ProtocolTest {

    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * For each kind of packet in the version's converter table: a clean one reaches the server's
     * packet handler, a bad one is stopped; outbound position, teleport and respawn packets set the
     * player's last teleport.
     */
    @ParameterizedTest
    @ValueSource(strings = {"v1_8_R3", "v1_12_R1", "v1_13_R2", "v1_15_R1", "v1_16_R3", "v1_17_R1", "v1_19_R1"})
    void eachKindOfPacketIsDecodedAndChecked(String version) throws Exception {
        // The FLOOD_A window is widened for the whole run; the flying burst at the end relies on
        // the flood check dropping part of it.
        server = StandIn.start(version, config -> config.set("checks.FLOOD_Awindow", 60000));
        StandInPlayer bob = server.join("Bob", false, GameMode.CREATIVE);
        List<Object[]> cases = new ArrayList<>();
        // A negative id marks a kind the version has no packet for; 1.17 has none for tab
        // complete, so that case is skipped.
        if (StandIn.IDS.get(version)[StandIn.TAB] >= 0) {
            cases.add(new Object[]{StandIn.TAB, StandIn.tab(version, "/he"), StandIn.tab(version, "x".repeat(300)), "PacketPlayInTabComplete"});
        }
        // Each bad payload differs from the good one in one field: slot 200 for a window click, an
        // empty channel with no data, an x of 4.0E7, a pitch of 100, or an x of NaN.
        cases.add(new Object[]{StandIn.WINDOW, StandIn.window(version, 5, 0, item(-1, 0, 0)), StandIn.window(version, 200, 0, item(-1, 0, 0)), "PacketPlayInWindowClick"});
        cases.add(new Object[]{StandIn.PAYLOAD, StandIn.payload("MC|Brand", bytes("vanilla")), StandIn.payload("", new byte[0]), "PacketPlayInCustomPayload"});
        cases.add(new Object[]{StandIn.POSITION, StandIn.position(10, 64, 10), StandIn.position(4.0E7, 64, 0), "PacketPlayInFlying$PacketPlayInPosition"});
        cases.add(new Object[]{StandIn.LOOK, StandIn.look(0, 10), StandIn.look(0, 100), "PacketPlayInFlying$PacketPlayInLook"});
        cases.add(new Object[]{StandIn.POSITION_LOOK, bytes(1.0, 64.0, 1.0, 0f, 10f, true), bytes(Double.NaN, 64.0, 1.0, 0f, 10f, true),
                "PacketPlayInFlying$PacketPlayInPositionLook"});
        // 1.19 leaves out creative slot and place, because its creative slot packet closes the
        // connection, as the last test checks.
        if (!version.equals("v1_19_R1")) {
            cases.add(new Object[]{StandIn.CREATIVE, StandIn.creative(36, item(1, 1, 0)), StandIn.creative(100, item(1, 1, 0)), "PacketPlayInSetCreativeSlot"});
            // On 1.8 the bad place carries an item with a 31000-character display tag; later
            // versions use a block y of 1000 instead.
            byte[] badPlace = version.equals("v1_8_R3")
                    ? bytes(((long) 64), (byte) 1, item(1, 1, 0, "display", "x".repeat(31000)), new byte[3])
                    : StandIn.place(version, 0, 1000, 0);
            cases.add(new Object[]{StandIn.PLACE, StandIn.place(version, 0, 64, 0), badPlace,
                    version.equals("v1_8_R3") ? "PacketPlayInBlockPlace" : "PacketPlayInUseItem"});
        }
        for (Object[] kind : cases) {
            int handled = bob.handled().size();
            StandIn.send(server, bob, (Integer) kind[0], (byte[]) kind[1]);
            assertEquals(handled + 1, bob.handled().size(), version + " " + kind[3]);
            String name = bob.handled().get(handled).getClass().getName();
            // Keeps the text after the last dot, so nested packet classes read as Outer$Inner,
            // matching the expected names.
            assertEquals(kind[3], name.substring(name.lastIndexOf('.') + 1));
            StandIn.send(server, bob, (Integer) kind[0], (byte[]) kind[2]);
            assertEquals(handled + 1, bob.handled().size(), version + " bad " + kind[3]);
        }
        StandIn.send(server, bob, StandIn.FLYING, bytes(true));
        assertEquals("PacketPlayInFlying", bob.handled().get(bob.handled().size() - 1).getClass().getSimpleName());
        for (int i = 0; i < 100; i++) {
            StandIn.send(server, bob, StandIn.FLYING, bytes(true));
        }
        // So far every good case plus one flying packet has been handled. If all 100 more passed,
        // the size would be cases.size() + 101, so the bound needs at least one of them dropped.
        assertTrue(bob.handled().size() < cases.size() + 101);

        for (String kind : new String[]{"position", "teleport", "respawn"}) {
            // Each player is named after the packet kind and starts with a last teleport of 0,
            // which the outbound packet must raise.
            StandInPlayer player = StandIn.join(server, kind, false);
            assertEquals(0, StandIn.core(server).getInjector().getPlayer(player).orElseThrow().getLastTeleport());
            player.receivePacket(server.outboundPacket(kind));
            assertTrue(StandIn.core(server).getInjector().getPlayer(player).orElseThrow().getLastTeleport() > 0, kind);
        }
    }

    /**
     * 1.18.2 and 1.19.3 read the player's network manager and channel through fields whose names
     * are lost, so no player of theirs can be protected.
     */
    @ParameterizedTest
    @ValueSource(strings = {"v1_18_R2", "v1_19_R2"})
    void playersCannotBeProtectedWhereTheChannelFieldNameIsLost(String version) throws Exception {
        server = StandIn.start(version);
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        // Injection fails with a severe log line naming the player, and the pipeline keeps no
        // plug-in decoder.
        assertTrue(server.output().stream().anyMatch(line -> line.startsWith("[SEVERE] [Security] Could not protect the connection of Bob")));
        assertFalse(StandIn.pipeline(bob).contains("security_decoder"));
    }

    /**
     * 1.19 reads the item of a creative slot packet through a method whose name is lost: the
     * converter gives no packet and the decoder closes the connection.
     */
    @ParameterizedTest
    @ValueSource(strings = {"v1_19_R1"})
    void creativeSlotPacketsCloseTheConnectionWhereTheItemMethodNameIsLost(String version) throws Exception {
        server = StandIn.start(version);
        StandInPlayer bob = server.join("Bob", false, GameMode.CREATIVE);
        StandIn.send(server, bob, StandIn.CREATIVE, StandIn.creative(36, item(1, 1, 0)));
        assertFalse(bob.channel().isOpen());
    }
}
