/*
 * Checks how the plug-in splices its handlers into a player's Netty pipeline and takes them out
 * again. The tests cover the handlers' order around the server's own handlers, the vanilla
 * pipeline on quit, bedrock players skipping checks, and the ProtocolSupport decoder on 1.8 with
 * its size check. Packets are sent through StandIn, and each outcome is read from the player's
 * handled list and the check's violation level.
 */
package it.jalvedex.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.jalvedex.lpx.api.protocol.handlers.LPXAbstractDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.netty.buffer.Unpooled;

import org.bukkit.GameMode;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class InjectionTest {

    private StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void aJoiningPlayersPipelineHoldsTheChecksBeforeTheServersHandlers() throws Exception {
        server = StandIn.start("v1_12_R1");
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        // Each plug-in handler sits next to the vanilla handler it works with: frames before
        // splitter, the decoder between splitter and decoder, the outbound handlers after encoder,
        // and the log just before packet_handler. The first 11 names leave out the trailing entry.
        assertEquals(List.of("security_frames", "splitter", "security_decoder", "decoder", "prepender", "encoder",
                "security_outbound", "security_encoder", "security_packets", "security_log", "packet_handler"),
                StandIn.pipeline(bob).subList(0, 11));
    }

    @Test
    void quittingGivesThePipelineBack() throws Exception {
        server = StandIn.start("v1_12_R1");
        StandInPlayer bob = StandIn.join(server, "Bob", false);
        List<String> atQuit = new ArrayList<>();
        // The listener records the pipeline while the quit event is handled, showing that the
        // plug-in handlers are already gone by then.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onQuit(PlayerQuitEvent event) {
                atQuit.addAll(StandIn.pipeline(bob));
            }
        }, server.getPluginManager().getPlugin("Security"));
        server.quit(bob);
        assertEquals(List.of("splitter", "decoder", "prepender", "encoder", "packet_handler"), atQuit.subList(0, 5));
        // Six names means the five vanilla handlers plus the trailing entry, so nothing of the
        // plug-in remains.
        assertEquals(6, atQuit.size());
        assertTrue(StandIn.core(server).getInjector().getPlayers().isEmpty());
    }

    /**
     * Bedrock players are not checked when the setting is on; ops are, as security.exempt defaults
     * to false.
     */
    @Test
    void bedrockPlayersAreMarkedAndNotCheckedWhenTheSettingIsOn() throws Exception {
        server = StandIn.start("v1_12_R1", config -> config.set("general.bedrock-support", true));
        // The UUID whose upper 64 bits are zero is the one marked bedrock below; the one with
        // upper bits of 1 is not.
        StandInPlayer bedrock = server.join("Steve", false, GameMode.SURVIVAL, new UUID(0L, 42L));
        StandInPlayer java = server.join("Alex", true, GameMode.SURVIVAL, new UUID(1L, 42L));
        assertTrue(StandIn.core(server).getInjector().getPlayer(bedrock).orElseThrow().isBedrock());
        assertFalse(StandIn.core(server).getInjector().getPlayer(java).orElseThrow().isBedrock());
        StandIn.send(server, bedrock, StandIn.POSITION, StandIn.position(4.0E7, 64, 0));
        StandIn.send(server, java, StandIn.POSITION, StandIn.position(4.0E7, 64, 0));
        // The out-of-border position reaches the bedrock player's handler but is dropped for Alex.
        assertEquals(1, bedrock.handled().size());
        assertTrue(java.handled().isEmpty());
    }

    @Test
    void withProtocolSupportOn18ItsSerializerDecodesAndChecks() throws Exception {
        // A NETTY_B max size of 100 makes a 200-character display tag too large, while a short one
        // fits.
        server = StandIn.start("v1_8_R3", config -> config.set("checks.NETTY_Bmax-size", 100), "ProtocolSupport");
        StandInPlayer bob = server.join("Bob", false, GameMode.CREATIVE);
        // With ProtocolSupport loaded, the decoder for the player's protocol is a SessionHandler.
        LPXAbstractDecoder decoder = ((BukkitProtocolPlayer) StandIn.core(server).getInjector().getPlayer(bob).orElseThrow())
                .getProtocol(new Object[0]);
        assertInstanceOf(SessionHandler.class, decoder);
        StandIn.send(server, bob, StandIn.CREATIVE, StandIn.creative(36, StandIn.item(1, 1, 0, "display", "x".repeat(200))));
        // The large item is dropped and counted once against NETTY_B; the short one sent next gets
        // through.
        assertTrue(bob.handled().isEmpty());
        assertEquals(1, StandIn.vl(server, bob, "NETTY_B"));
        StandIn.send(server, bob, StandIn.CREATIVE, StandIn.creative(36, StandIn.item(1, 1, 0, "display", "stone")));
        assertEquals(1, bob.handled().size());
        // an item a check cancels comes back without the tag it was sent with
        ItemStackSerializer serializer = (ItemStackSerializer) decoder.createDataSerialize(
                Unpooled.wrappedBuffer(StandIn.item(1, 1, 0, "display", "x".repeat(200))));
        assertNull(serializer.i().getTag());
    }
}
