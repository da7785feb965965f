/*
 * Drives each packet check through a StandIn server of the version it needs. A parameterised test
 * sends packets that keep a check's rule and then packets that break it. It then asserts the
 * violation level, the staff alert and how many packets reached the server. Further tests cover
 * printer detection, frame length prefixes on the netty channel, outbound floods, buffer decay and
 * punishment at the maximum level. Each test starts its own server, and stop closes it afterwards.
 */
package it.jalvedex.reflect;

import static it.jalvedex.reflect.StandIn.bytes;
import static it.jalvedex.reflect.StandIn.creative;
import static it.jalvedex.reflect.StandIn.item;
import static it.jalvedex.reflect.StandIn.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.jalvedex.lpx.api.check.options.PersonalCheckOptions;
import it.jalvedex.lpx.api.player.PrinterStatus;

import java.util.function.Consumer;
import java.util.stream.Stream;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInPlayer;
import standin.StandInServer;

class ChecksTest {

    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * A sequence of packets Bob sends; times and once build the usual ones.
     */
    interface Packets {
        void send(StandInServer server, StandInPlayer bob);
    }

    private static Packets times(int count, int kind, byte[] payload) {
        return (server, bob) -> {
            // Sends the same payload count times in a row, so times(20, ...) delivers twenty
            // identical packets.
            for (int i = 0; i < count; i++) {
                send(server, bob, kind, payload);
            }
        };
    }

    private static Packets once(int kind, byte[] payload) {
        return times(1, kind, payload);
    }

    /**
     * A check, the version it runs on, its settings, the packets that keep its rule, and packets of
     * which all but the last keep it.
     */
    private static Arguments check(String type, String version, Consumer<YamlConfiguration> config, Packets clean, Packets bad) {
        return Arguments.of(type, version, config, clean, bad);
    }

    /**
     * Shorthand for a case that needs no configuration change.
     */
    private static Arguments check(String type, String version, Packets clean, Packets bad) {
        return check(type, version, config -> { }, clean, bad);
    }



    static Stream<Arguments> checks() {
        // Payloads shared by several cases: a plain position at 1, 64, 1, the creative payload
        // called stone, and a flying payload of true.
        byte[] position = StandIn.position(1, 64, 1);
        byte[] stone = creative(36, item(1, 1, 0));
        byte[] flying = bytes(true);
        // Each bad sequence ends in the one violating packet. NETTY_A sends a 34000-byte brand
        // payload, PAYLOAD_B 32800 bytes against 100, WINDOW_A action 9 against 6, WINDOW_C slot
        // 200, and TAB_A a 300-character text. The counting checks repeat a clean packet until the
        // limit is passed. POSITION_D appears twice, once crossing chunks and once reversing
        // direction.
        return Stream.of(
                check("NETTY_A", "v1_12_R1", once(StandIn.POSITION, position), once(StandIn.PAYLOAD, StandIn.payload("MC|Brand", new byte[34000]))),
                check("NETTY_B", "v1_8_R3", once(StandIn.CREATIVE, creative(36, item(1, 1, 0, "display", "stone"))),
                        once(StandIn.CREATIVE, creative(36, item(1, 1, 0, "display", "x".repeat(31000))))),
                check("PAYLOAD_A", "v1_12_R1", once(StandIn.PAYLOAD, StandIn.payload("MC|Brand", bytes("vanilla"))), once(StandIn.PAYLOAD, StandIn.payload("", new byte[0]))),
                check("PAYLOAD_B", "v1_12_R1", once(StandIn.PAYLOAD, StandIn.payload("MC|Brand", new byte[100])), once(StandIn.PAYLOAD, StandIn.payload("MC|Brand", new byte[32800]))),
                check("PAYLOAD_C", "v1_12_R1", once(StandIn.PAYLOAD, StandIn.payload("MC|Brand", new byte[1])), once(StandIn.PAYLOAD, StandIn.payload("MC Brand", new byte[1]))),
                check("PAYLOAD_E", "v1_8_R3", once(StandIn.PAYLOAD, StandIn.payload("MC|Brand", new byte[1])), times(20, StandIn.PAYLOAD, StandIn.payload("MC|Brand", new byte[1]))),
                check("CREATIVE_A", "v1_12_R1", once(StandIn.CREATIVE, stone), (server, bob) -> {
                    // Switching Bob to survival turns the very same creative packet into a
                    // violation, so this case hinges on game mode rather than content.
                    bob.setGameMode(GameMode.SURVIVAL);
                    send(server, bob, StandIn.CREATIVE, stone);
                }),
                check("CREATIVE_B", "v1_12_R1", once(StandIn.CREATIVE, stone), once(StandIn.CREATIVE, creative(100, item(1, 1, 0)))),
                check("CREATIVE_C", "v1_13_R2", once(StandIn.CREATIVE, creative(36, item(1, 1, 0, "a", "1"))), once(StandIn.CREATIVE, creative(36, item(1, 1, 0,
                        "a", "1", "b", "1", "c", "1", "d", "1", "e", "1", "f", "1", "g", "1", "h", "1", "i", "1", "j", "1", "k", "1")))),
                check("CREATIVE_D", "v1_13_R2", once(StandIn.CREATIVE, creative(36, item(1, 1, 0, "a", "x".repeat(100)))),
                        once(StandIn.CREATIVE, creative(36, item(1, 1, 0, "a", "x".repeat(11000))))),
                check("CREATIVE_E", "v1_12_R1", once(StandIn.CREATIVE, stone), once(StandIn.CREATIVE, creative(36, item(1, 1, -5)))),
                check("CREATIVE_F", "v1_12_R1", once(StandIn.CREATIVE, stone), once(StandIn.CREATIVE, creative(36, item(1, 65, 0)))),
                check("CREATIVE_G", "v1_12_R1", once(StandIn.CREATIVE, stone), times(20, StandIn.CREATIVE, stone)),
                check("WINDOW_A", "v1_8_R3", once(StandIn.WINDOW, StandIn.window("v1_8_R3", 5, 6, item(-1, 0, 0))),
                        once(StandIn.WINDOW, StandIn.window("v1_8_R3", 5, 9, item(-1, 0, 0)))),
                check("WINDOW_B", "v1_12_R1", once(StandIn.WINDOW, StandIn.window("v1_12_R1", -999, 0, item(-1, 0, 0))),
                        once(StandIn.WINDOW, StandIn.window("v1_12_R1", -999, 1, item(-1, 0, 0)))),
                check("WINDOW_C", "v1_12_R1", once(StandIn.WINDOW, StandIn.window("v1_12_R1", 5, 0, item(-1, 0, 0))),
                        once(StandIn.WINDOW, StandIn.window("v1_12_R1", 200, 0, item(-1, 0, 0)))),
                check("WINDOW_D", "v1_12_R1", once(StandIn.WINDOW, StandIn.window("v1_12_R1", 5, 0, item(-1, 0, 0))),
                        times(30, StandIn.WINDOW, StandIn.window("v1_12_R1", 5, 0, item(-1, 0, 0)))),
                check("PLACE_A", "v1_12_R1", once(StandIn.PLACE, StandIn.place("v1_12_R1", 0, 64, 0)), once(StandIn.PLACE, StandIn.place("v1_12_R1", 0, 1000, 0))),
                check("POSITION_A", "v1_12_R1", once(StandIn.POSITION, position), once(StandIn.POSITION, StandIn.position(4.0E7, 64, 0))),
                check("POSITION_B", "v1_12_R1", once(StandIn.LOOK, StandIn.look(0, 90)), once(StandIn.LOOK, StandIn.look(0, 91))),
                check("POSITION_C", "v1_12_R1", config -> config.set("checks.POSITION_C.enabled", true),
                        once(StandIn.POSITION, StandIn.position(1, -1, 1)), once(StandIn.POSITION, StandIn.position(1, 64, 1))),
                check("POSITION_D", "v1_12_R1", once(StandIn.POSITION, position), (server, bob) -> {
                    // Six moves, each one chunk of 16 blocks further along x, from x 17 to x 97.
                    for (int chunk = 1; chunk <= 6; chunk++) {
                        send(server, bob, StandIn.POSITION, StandIn.position(chunk * 16 + 1, 64, 1));
                    }
                }),
                check("POSITION_D", "v1_12_R1", once(StandIn.POSITION, position), (server, bob) -> {
                    for (int step = 1; step <= 6; step++) {
                        // Alternates x between -1 and 1 six times, starting at -1, so Bob keeps
                        // reversing direction.
                        send(server, bob, StandIn.POSITION, StandIn.position(step % 2 == 0 ? 1 : -1, 64, 1));
                    }
                }),
                check("TAB_A", "v1_12_R1", once(StandIn.TAB, StandIn.tab("v1_12_R1", "/he")), once(StandIn.TAB, StandIn.tab("v1_12_R1", "x".repeat(300)))),
                check("FLOOD_A", "v1_12_R1", once(StandIn.FLYING, flying), times(100, StandIn.FLYING, flying)),
                check("FLOOD_B", "v1_12_R1", config -> {
                    // FLOOD_A, which counts the same flying packets in its own case, is disabled
                    // here.
                    config.set("checks.FLOOD_A.enabled", false);
                    config.set("checks.FLOOD_Bmax", 50);
                }, once(StandIn.FLYING, flying), times(50, StandIn.FLYING, flying)),
                check("FLOOD_C", "v1_12_R1", once(StandIn.CREATIVE, creative(36, item(1, 1, 0, "a", "{{"))),
                        once(StandIn.CREATIVE, creative(36, item(1, 1, 0, "a", "{".repeat(25))))),
                check("FLOOD_D", "v1_8_R3", once(StandIn.CREATIVE, creative(36, item(1, 1, 0, "a", "1"))), times(10, StandIn.CREATIVE, creative(36, item(1, 1, 0, "a", "1")))),
                check("FLOOD_E", "v1_8_R3", config -> config.set("checks.FLOOD_Emax", 10), once(StandIn.CREATIVE, stone), times(10, StandIn.CREATIVE, stone)));
    }

    /**
     * A packet that keeps the check's rule reaches the server; one that breaks it is cancelled,
     * raises the check's violation level and alerts the staff.
     */
    @ParameterizedTest
    @MethodSource("checks")
    void aCheckCancelsWhatBreaksItsRuleAndAlerts(String type, String version, Consumer<YamlConfiguration> config,
                                                 Packets clean, Packets bad) throws Exception {
        // The case's own settings run first through andThen. Then max-buffer is set to 1 so that a
        // single bad packet raises the level.
        server = StandIn.start(version, config.andThen(yaml -> {
            yaml.set("checks." + type + ".max-buffer", 1);
            yaml.set("checks." + type + "window", 60000);
        }));
        StandInPlayer alice = StandIn.join(server, "Alice", true);
        StandInPlayer bob = server.join("Bob", false, GameMode.CREATIVE);
        clean.send(server, bob);
        // The clean packets fix the baseline of packets that reached the server; there must be at
        // least one, and they must leave the level at 0.
        int handled = bob.handled().size();
        assertTrue(handled > 0, type);
        assertEquals(0, StandIn.vl(server, bob, type), type);
        bad.send(server, bob);
        assertEquals(1, StandIn.vl(server, bob, type), type);
        assertTrue(alice.messages().contains("[Security] A player failed a check [hover: Hover text of the alert]"), type);
        // Only the bad packets that keep the rule add to the count, so the final violating packet
        // must be cancelled; for WINDOW_D that is 29 of 30.
        assertEquals(handled + passing(type), bob.handled().size(), type);
    }

    /**
     * How many of the bad packets keep the rule: for the checks that count packets, all but the
     * one past the limit (the clean packet counts too).
     */
    private static int passing(String type) {
        // The numbers follow the sequences in checks. FLOOD_A sends 100 flying packets of which 99
        // pass, and POSITION_D's six moves let five through. Every single-packet case passes
        // nothing.
        switch (type) {
            case "FLOOD_A":
                return 99;
            case "FLOOD_B":
                return 49;
            case "WINDOW_D":
                return 29;
            case "PAYLOAD_E":
            case "CREATIVE_G":
                return 19;
            case "FLOOD_D":
            case "FLOOD_E":
                return 9;
            case "POSITION_D":
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Places are counted on every version, whether PLACE_A (1.12 and later) runs or not.
     */
    @ParameterizedTest
    @ValueSource(strings = {"v1_8_R3", "v1_12_R1"})
    void automaticPlacingTurnsThePrinterOnAndFlags(String version) throws Exception {
        // PLACE_A is disabled so its own rule cannot flag the places, which leaves PLACE_B alone
        // under test.
        server = StandIn.start(version, config -> config.set("checks.PLACE_A.enabled", false));
        StandInPlayer alice = StandIn.join(server, "Alice", true);
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        // Twelve places one block apart along x, followed by a position packet sent to Bob, still
        // leave PLACE_B at level 0.
        for (int i = 0; i < 12; i++) {
            send(server, bob, StandIn.PLACE, StandIn.place(version, i, 64, 0));
        }
        bob.receivePacket(server.outboundPacket("position"));
        assertEquals(0, StandIn.vl(server, bob, "PLACE_B"));
        // One more place, at x 20, and another position packet raise PLACE_B to 1. They also
        // switch the printer status to AUTOMATIC and notify Alice.
        send(server, bob, StandIn.PLACE, StandIn.place(version, 20, 64, 0));
        bob.receivePacket(server.outboundPacket("position"));
        assertEquals(1, StandIn.vl(server, bob, "PLACE_B"));
        assertEquals(PrinterStatus.AUTOMATIC, StandIn.core(server).getInjector().getPlayer(bob).orElseThrow().getPrinterData().getPrinterStatus());
        assertTrue(alice.messages().contains("[Security] A player uses a printer"));
    }

    /**
     * NETTY_A reads each frame's length prefix: a declared length over the limit is stopped before
     * its bytes arrive, a prefix split across two reads lets its frame through, and a prefix longer
     * than five bytes closes the connection.
     */
    @Test
    void frameLengthsAreReadFromThePrefix() throws Exception {
        server = StandIn.start("v1_12_R1");
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        EmbeddedChannel channel = (EmbeddedChannel) bob.channel();
        // A prefix declaring 40000 bytes, with only the packet id behind it, is enough for NETTY_A
        // to flag, and the channel stays open.
        channel.writeInbound(Unpooled.wrappedBuffer(bytes(40000, StandIn.IDS.get("v1_12_R1")[StandIn.POSITION])));
        assertEquals(1, StandIn.vl(server, bob, "NETTY_A"));
        assertTrue(channel.isOpen());
        byte[] frame = bytes(210, StandIn.IDS.get("v1_12_R1")[StandIn.PAYLOAD], "MC|Brand", new byte[200]);
        // The 210-byte payload frame arrives as its first byte and then the rest, and must still
        // produce exactly one handled packet.
        channel.writeInbound(Unpooled.wrappedBuffer(frame, 0, 1));
        channel.writeInbound(Unpooled.wrappedBuffer(frame, 1, frame.length - 1));
        assertEquals(1, bob.handled().size());
        // Five bytes with the continuation bit set plus a sixth make a prefix longer than five
        // bytes: nothing is handled and the channel closes.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{-1, -1, -1, -1, -1, 1}));
        assertEquals(1, bob.handled().size());
        assertFalse(channel.isOpen());
    }

    @Test
    void tooManyOutgoingPacketsFlag() throws Exception {
        server = StandIn.start("v1_12_R1", config -> {
            // With max 5 and max-buffer 1, five outbound teleports stay within the limit and the
            // sixth flags FLOOD_F.
            config.set("checks.FLOOD_Fmax", 5);
            config.set("checks.FLOOD_F.max-buffer", 1);
        });
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        for (int i = 0; i < 5; i++) {
            bob.receivePacket(server.outboundPacket("teleport"));
        }
        assertEquals(0, StandIn.vl(server, bob, "FLOOD_F"));
        bob.receivePacket(server.outboundPacket("teleport"));
        assertEquals(1, StandIn.vl(server, bob, "FLOOD_F"));
    }

    @Test
    void theBufferFillsByOneAndDecaysWithinTheLimit() throws Exception {
        server = StandIn.start("v1_12_R1", config -> {
            // With max 1 and a 500 ms window, the first flying packet is within the limit and the
            // next two each add one to the buffer, giving 2.0 at level 0. The fourth raises the
            // level to 1 and leaves the buffer at 1.5. After the window has passed, a packet
            // within the limit lowers it to 1.25.
            config.set("checks.FLOOD_Amax", 1);
            config.set("checks.FLOOD_Awindow", 500);
        });
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        PersonalCheckOptions options = StandIn.core(server).getInjector().getPlayer(bob).orElseThrow()
                .getCheck(FloodCheckA.class, it.jalvedex.lpx.api.check.enums.CheckType.FLOOD_A, null).getOptions();
        send(server, bob, StandIn.FLYING, bytes(true));
        send(server, bob, StandIn.FLYING, bytes(true));
        send(server, bob, StandIn.FLYING, bytes(true));
        assertEquals(2.0, options.getBuffer());
        assertEquals(0, options.getVl());
        send(server, bob, StandIn.FLYING, bytes(true));
        assertEquals(1, options.getVl());
        assertEquals(1.5, options.getBuffer());
        // Sleeping 600 ms outlasts the 500 ms window, so the next packet starts a new count.
        Thread.sleep(600);
        send(server, bob, StandIn.FLYING, bytes(true));
        assertEquals(1.25, options.getBuffer());
    }

    @Test
    void atTheMaximumLevelTheCheckPunishesAndStartsAgain() throws Exception {
        server = StandIn.start("v1_12_R1", config -> {
            // With max-vl 2 and punish on, the second violation runs the punish command, resets
            // the level to 0 and notifies staff; the third starts again at 1.
            config.set("checks.TAB_A.max-vl", 2);
            config.set("checks.TAB_A.punish", true);
            // sec help serves as the punish command because its output, the help text on the
            // console, shows that the command ran.
            config.set("checks.TAB_A.punish-commands", java.util.List.of("sec help"));
        });
        StandInPlayer alice = StandIn.join(server, "Alice", true);
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        byte[] bad = StandIn.tab("v1_12_R1", "x".repeat(300));
        send(server, bob, StandIn.TAB, bad);
        assertEquals(1, StandIn.vl(server, bob, "TAB_A"));
        // After the first violation no help text is on the console, so the punish command has not
        // yet run.
        assertTrue(server.output().stream().noneMatch(line -> line.startsWith("[console] [Security] Commands:")));
        send(server, bob, StandIn.TAB, bad);
        assertEquals(0, StandIn.vl(server, bob, "TAB_A"));
        assertTrue(server.output().contains("[console] [Security] Commands:\n/security alerts - turn your alerts on or off\n"
                + "/security menu - show the recent alerts\n/security reload - reload the configuration"));
        assertTrue(alice.messages().contains("[Security] A player was punished"));
        send(server, bob, StandIn.TAB, bad);
        assertEquals(1, StandIn.vl(server, bob, "TAB_A"));
        // Only two failure alerts reach Alice across three violations; the second violation
        // brought the punishment notice instead.
        assertEquals(2, alice.messages().stream().filter(message -> message.startsWith("[Security] A player failed")).count());
    }
}
