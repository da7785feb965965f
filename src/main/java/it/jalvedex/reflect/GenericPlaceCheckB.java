/*
 * Judges from the printer data kept on the player, not from the packet itself. loadOptions caches
 * max-blocks, and each checkPacket compares the placed count, the status and the time since the
 * last place against that cached value.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.PrinterData;
import it.jalvedex.lpx.api.player.PrinterStatus;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

/**
 * PLACE_B: a player that has placed more than max-blocks blocks within the last second is taken
 * to place them automatically: its printer data turns AUTOMATIC and the player is flagged.
 */
public class GenericPlaceCheckB extends BufferedCheck {

    private int maxBlocks;

    public GenericPlaceCheckB(ProtocolPlayer player, CheckOptions options) {
        super(player, options);
    }

    @Override
    public void loadOptions() {
        // Read only when loadOptions runs; before that maxBlocks is 0, so any positive count
        // passes the size test.
        maxBlocks = getConfig(new Object[0]).getInt(configPath(new Object[]{"max-blocks", 0L}));
    }

    @Override
    protected void checkPacket(Object[] args) {
        // args[1] is not read; only the key at args[2] is used.
        long key = (Long) args[2];
        PrinterData printerData = player.getPrinterData();
        int blocks = printerData.getBlocksPlaced();
        // Only a player still at NONE is switched and flagged, so a player stays unflagged while
        // it remains AUTOMATIC. Example: with max-blocks 20, 21 blocks placed and the last place
        // 400 ms ago, the player is switched and flagged.
        if (printerData.getPrinterStatus() == PrinterStatus.NONE && blocks > maxBlocks
                && Clock.elapsedSince(new Object[]{printerData.getLastPlace()}) < 1000L) {
            printerData.setPrinterMode(PrinterStatus.AUTOMATIC);
            handleViolation(new Object[]{key, new FlagInfo[]{FlagInfo.of("blocks", blocks)}});
        }
    }
}
