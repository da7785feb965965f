/*
 * Cancels and flags a creative slot change sent by a player who is not in creative mode. Printer
 * users are skipped unless the static CreativeSlotCheckG.enabled is set. checkPacket unpacks the
 * player, packet and key, and forwards them to checkCreativeSlot, which changes the key again
 * before passing it to handleViolation.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;

import org.bukkit.GameMode;

public class CreativeSlotCheckA extends BufferedCheck {

    public CreativeSlotCheckA(ProtocolPlayer player, CheckOptions checkOptions) {
        super(player, checkOptions);
    }

    public void checkCreativeSlot(Object[] args) {
        ProtocolPlayer protocolPlayer = (ProtocolPlayer)args[0];
        long seed = (Long)args[1];
        // The packet arrives typed as WrappedPacket, so anything other than a WrappedSetSlot
        // throws ClassCastException here.
        WrappedSetSlot packet = (WrappedSetSlot)args[2];
        seed ^= 0x70992d1c71e9L;

        // This test runs before the game-mode test, so a printer user is never flagged here while
        // enabled is false.
        if (!CreativeSlotCheckG.enabled && protocolPlayer.getPrinterData().isUsingPrinter()) {
            return;
        }

        if (protocolPlayer.getPlayer().getGameMode() != GameMode.CREATIVE) {
            packet.setCancelled(true);
            // Flags with an empty detail array, so the alert shows no extra values.
            this.handleViolation(new Object[] { seed, new FlagInfo[0] });
        }
    }

    @Override
    public void checkPacket(Object[] args) {
        ProtocolPlayer protocolPlayer = (ProtocolPlayer)args[0];
        WrappedPacket packet = (WrappedPacket)args[1];
        long seed = (Long)args[2];
        this.checkCreativeSlot(
                new Object[] {
                        protocolPlayer, seed ^ 0x2324da650a2eL, packet
                }
        );
    }
}
