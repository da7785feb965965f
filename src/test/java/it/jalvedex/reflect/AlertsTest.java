/*
 * Runs the plug-in on a 1.12 server started through StandIn, with Alice joined as true and Bob as
 * false; only Alice receives alerts. The tests cover alert delivery, the alerts toggle and when
 * the command answers with help. Each test gets a fresh server, stopped afterwards.
 */
package it.jalvedex.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class AlertsTest {

    private static final String ALERT = "[Security] A player failed a check [hover: Hover text of the alert]";
    private static final String HELP = "[Security] Commands:\n/security alerts - turn your alerts on or off\n"
            + "/security menu - show the recent alerts\n/security reload - reload the configuration";

    private StandInServer server;
    private StandInPlayer alice;
    private StandInPlayer bob;

    @BeforeEach
    void start() throws Exception {
        server = StandIn.start("v1_12_R1");
        alice = StandIn.join(server, "Alice", true);
        bob = StandIn.join(server, "Bob", false);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private void flagBob() {
        // A position of 4.0E7, 64, 0 is POSITION_A's bad packet in ChecksTest, so each call raises
        // exactly one alert.
        StandIn.send(server, bob, StandIn.POSITION, StandIn.position(4.0E7, 64, 0));
    }

    private long logged() {
        // The console line carries the prefix twice. Counting exact matches shows how many alerts
        // reached the log, whatever Alice's own setting.
        return server.output().stream().filter(line -> line.equals("[INFO] [Security] [Security] A player failed a check")).count();
    }

    @Test
    void staffSeeAlertsUntilTheyTurnThemOffAndTheConsoleSeesEvery() {
        flagBob();
        assertEquals(List.of(ALERT), alice.messages());
        assertTrue(bob.messages().isEmpty());
        server.dispatchCommand(alice, "security alerts");
        assertEquals("[Security] Alerts disabled", alice.messages().get(1));
        flagBob();
        // Still two messages: with alerts off Alice got nothing from the second flag, while the
        // console logged both flags.
        assertEquals(2, alice.messages().size());
        assertEquals(2, logged());
        server.dispatchCommand(alice, "security alerts");
        flagBob();
        assertEquals(List.of(ALERT, "[Security] Alerts disabled", "[Security] Alerts enabled", ALERT), alice.messages());
        assertEquals(3, StandIn.core(server).getAlertHistory().size());
    }

    @Test
    void aWrongOrForbiddenCallGetsTheHelp() {
        server.dispatchCommand(alice, "security");
        server.dispatchCommand(alice, "security nothing");
        server.dispatchCommand(alice, "security help");
        server.dispatchCommand(bob, "security reload");
        server.dispatchCommand(server.getConsoleSender(), "security alerts");
        // Alice gets help for the bare command, the unknown subcommand and help itself. Bob's
        // reload without permission also yields help, and the console gets help for alerts. No
        // reload ever happens.
        assertEquals(List.of(HELP, HELP, HELP), alice.messages());
        assertEquals(List.of(HELP), bob.messages());
        assertTrue(server.output().contains("[console] " + HELP));
        assertTrue(server.output().stream().noneMatch(line -> line.contains("Configuration reloaded")));
    }
}
