/*
 * Inspects a player's movement packets. It cancels and flags positions whose X or Z lies beyond
 * 3.0E7 in absolute value, and it updates the player's printer mode. checkPacket XORs its long
 * argument with a constant and forwards everything to checkPrinterMovement. The static flag
 * PositionCheckD.enabled, read once per call, chooses between the flagging path and setting the
 * mode directly. The cast in checkPrinterMovement means only WrappedPosition packets may reach
 * checkPacket.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.PrinterData;
import it.jalvedex.lpx.api.player.PrinterStatus;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;

public class PrinterMovementCheck extends BufferedCheck {
    public PrinterMovementCheck(ProtocolPlayer protocolPlayer, CheckOptions checkOptions) {
        super(protocolPlayer, checkOptions);
    }

    /**
     * Expects args[0] to be a ProtocolPlayer, args[1] a WrappedPosition and args[2] a Long.
     */
    public void checkPrinterMovement(Object[] args) {
        ProtocolPlayer protocolPlayer = (ProtocolPlayer) args[0];
        WrappedPosition positionPacket = (WrappedPosition) args[1];
        long current = (Long) args[2];
        // This key goes with every violation raised here.
        long key = current ^ 0x406b974fa5d9L;
        // Read once, so the whole pass sees one value even if the static flag changes meanwhile.
        final boolean enabled = PositionCheckD.enabled;

        if (!enabled) {
            // A packet without movement ends the check, and the printer state is left unchanged.
            if (!positionPacket.isMoving()) return;
            // coordinates beyond the world limit are cancelled and flagged
            if (Math.abs(positionPacket.getX()) > 3.0E7 || Math.abs(positionPacket.getZ()) > 3.0E7) {
                // The packet is cancelled before the violation is handled, with the X and Z values
                // attached as flag details.
                positionPacket.setCancelled(true);
                FlagInfo[] infos = {FlagInfo.of("", positionPacket.getX()), FlagInfo.of("", positionPacket.getZ())};
                handleViolation(new Object[] {key, infos});
            }
        }

        PrinterData printerData = protocolPlayer.getPrinterData();

        // With current at zero or above and the flag off, only an AUTOMATIC printer goes on; a
        // negative current skips this and reaches setPrinterMode(false).
        if (current >= 0 && !enabled) {
            if (printerData.getPrinterStatus() != PrinterStatus.AUTOMATIC) return;
            printerData = protocolPlayer.getPrinterData();
        }

        boolean status = enabled;
        if (current > 0) {
            if (!enabled) {
                // an automatic printer that has not placed for too long is switched off
                long lastPlace = printerData.getLastPlace();
                // The timeout comes from the plugin's printer settings, which requires the player
                // to be a BukkitProtocolPlayer.
                if (Clock.elapsedSince(new Object[] {lastPlace}) <= ((BukkitProtocolPlayer) protocolPlayer)
                        .getPlugin(new Object[0]).getSettings(new Object[0]).getChecks(new Object[0])
                        .getPrinter(new Object[0]).getPlaceTimeout(new Object[0])) {
                    return;
                }
                printerData = protocolPlayer.getPrinterData();
            }
            status = false;
        }

        // Worked cases: flag off, current 5, AUTOMATIC, elapsed above the timeout gives false.
        // Flag on gives true only when current is 0 or below.
        printerData.setPrinterMode(status);
    }

    @Override
    public void checkPacket(Object[] args) {
        ProtocolPlayer player = (ProtocolPlayer) args[0];
        WrappedPacket packet = (WrappedPacket) args[1];
        long current = (Long) args[2] ^ 0x13d66036de1eL;
        checkPrinterMovement(new Object[] {player, packet, current});
    }
}
