/*
 * Drives the plug-in through its life cycle on a fresh server for each test. Enabling writes the
 * config and protects players already online. The reload command hands new limits to the checks,
 * and violation levels drop back on a timer. Other plug-ins reach the core through the services
 * manager and see its alert events. Disabling restores the vanilla pipeline and stops the
 * scheduled task and the log worker. Every test must assign server, because the shared teardown
 * stops it.
 */
package it.jalvedex.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.event.LPXAlertEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class CoreTest {

    /**
     * Handler names of a connection with no plug-in handlers, in pipeline order; compared with
     * handlers() after the plug-in is disabled.
     */
    private static final List<String> VANILLA = List.of("splitter", "decoder", "prepender", "encoder", "packet_handler");

    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Returns the pipeline names without the last entry, which follows packet_handler and is not
     * one of the five handlers, so the list can equal VANILLA.
     */
    private static List<String> handlers(StandInPlayer player) {
        return StandIn.pipeline(player).subList(0, StandIn.pipeline(player).size() - 1);
    }

    @Test
    void enableSavesTheConfigLogsAndProtectsPlayersAlreadyOnline() throws Exception {
        // A null config writes no config.yml into the plug-in folder, so the file checked next
        // must come from the plug-in itself.
        server = StandIn.start("v1_12_R1", null);
        assertTrue(new File(server.getPluginFolder(), "Security/config.yml").isFile());
        assertTrue(server.output().contains("[INFO] [Security] "));
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        JavaPlugin plugin = (JavaPlugin) server.getPluginManager().getPlugin("Security");
        // Disabling and enabling again while Bob is online shows that enabling injects players who
        // joined earlier, not only new joins.
        plugin.setEnabled(false);
        plugin.setEnabled(true);
        assertTrue(StandIn.pipeline(bob).contains("security_decoder"));
    }

    @Test
    void reloadHandsTheNewLimitsToTheChecks() throws Exception {
        server = StandIn.start("v1_12_R1", config -> { });
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        // A 100-character tab text passes the default limit, so the first send is handled.
        byte[] tab = StandIn.tab("v1_12_R1", "x".repeat(100));
        StandIn.send(server, bob, StandIn.TAB, tab);
        assertEquals(1, bob.handled().size());

        File file = new File(server.getPluginFolder(), "Security/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Lowering TAB_A's max length to 50 makes the same packet too long; the reload must
        // re-read the file for the second send to be dropped.
        config.set("checks.TAB_Amax-length", 50);
        config.save(file);
        server.dispatchCommand(server.getConsoleSender(), "security reload");

        StandIn.send(server, bob, StandIn.TAB, tab);
        // Still one handled packet: the second was dropped and counted as one TAB_A violation.
        assertEquals(1, bob.handled().size());
        assertEquals(1, StandIn.vl(server, bob, "TAB_A"));
    }

    @Test
    void violationLevelsResetAfterTheInterval() throws Exception {
        // With an interval of 1, the level is still 1 after 1 + 19 = 20 ticks and is 0 after the
        // 21st tick.
        server = StandIn.start("v1_12_R1", config -> config.set("options.violation-reset.interval", 1));
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        server.tick(1);
        // An x of 4.0E7 lies outside the world border, so POSITION_A flags it; other tests send
        // the same packet to raise an alert.
        StandIn.send(server, bob, StandIn.POSITION, StandIn.position(4.0E7, 64, 0));
        assertEquals(1, StandIn.vl(server, bob, "POSITION_A"));
        server.tick(19);
        assertEquals(1, StandIn.vl(server, bob, "POSITION_A"));
        server.tick(1);
        assertEquals(0, StandIn.vl(server, bob, "POSITION_A"));
    }

    @Test
    void otherPluginsGetTheCoreFromTheServicesManagerAndItsAlertEvents() throws Exception {
        // ApiUser is loaded only to own the alert listener registered below.
        server = StandIn.start("v1_12_R1", config -> { }, "ApiUser");
        List<LPXAlertEvent> alerts = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onAlert(LPXAlertEvent event) {
                alerts.add(event);
            }
        }, server.getPluginManager().getPlugin("ApiUser"));
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        StandIn.send(server, bob, StandIn.POSITION, StandIn.position(4.0E7, 64, 0));
        assertEquals(CheckType.POSITION_A, alerts.get(0).getCheck().getType());
        // The event carries the same protocol player instance that the injector returns when
        // looked up through the services manager.
        assertSame(Bukkit.getServicesManager().load(LPX.class).getInjector().getPlayer(bob).orElseThrow(), alerts.get(0).getProtocolPlayer());
    }

    @Test
    void disableUninjectsEveryPlayerAndCancelsTheResetTask() throws Exception {
        server = StandIn.start("v1_12_R1");
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        // The core is taken before disabling, so its log worker thread can still be checked
        // afterwards.
        LPXMain core = StandIn.core(server);
        // While the plug-in is enabled at least one task is pending; disabling must leave none,
        // and the log worker must finish within five seconds.
        assertTrue(server.getScheduler().pending() > 0);
        ((JavaPlugin) server.getPluginManager().getPlugin("Security")).setEnabled(false);
        assertEquals(VANILLA, handlers(bob));
        assertEquals(0, server.getScheduler().pending());
        core.getLogWorker().join(5000);
        assertFalse(core.getLogWorker().isAlive());
    }
}
