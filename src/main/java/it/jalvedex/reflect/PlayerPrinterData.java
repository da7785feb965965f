/*
 * Holds one player's printer state: the current status, the time of the last placement, and a
 * count of blocks placed in a window. Changing the status stores it first. When printer alerts are
 * enabled in settings, it then sends a permission alert with the enabled or disabled message, the
 * player's name filled in and the configured mark. increaseBlocksPlaced() restarts its window once
 * Clock reports more than 1000 elapsed since the window began.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.player.PrinterData;
import it.jalvedex.lpx.api.player.PrinterStatus;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

public class PlayerPrinterData implements PrinterData {

    private final LPXMain main;
    private final ProtocolPlayer player;
    private PrinterStatus status = PrinterStatus.NONE;
    /**
     * Both timestamps start at construction, so the first window is measured from when this object
     * was made.
     */
    private long lastPlace = Clock.now(new Object[0]);
    private long windowStart = Clock.now(new Object[0]);
    private int blocksPlaced;

    public PlayerPrinterData(final LPXMain main, final ProtocolPlayer player) {
        this.main = main;
        this.player = player;
    }

    @Override
    public PrinterStatus getPrinterStatus() {
        return this.status;
    }

    @Override
    public boolean isUsingPrinter() {
        return this.status != PrinterStatus.NONE;
    }

    @Override
    public void setPrinterMode(final boolean enable) {
        // The boolean form maps true to API and false to NONE, so the alert logic lives only in
        // the status overload.
        setPrinterMode(enable ? PrinterStatus.API : PrinterStatus.NONE);
    }

    @Override
    public void setPrinterMode(final PrinterStatus newStatus) {
        // passed to the alert formatter alongside the message and the player
        long key = 0x474af40a58e9L ^ 0x24c571d6d7L;
        // The status is stored before the config check, so it changes even when alerts are turned
        // off.
        status = newStatus;
        boolean invalid = RuntimeFlags.invalid;

        final PrinterConfig printerConfig = this.main.getSettings(new Object[0]).getConfig(new Object[0]).getPrinterConfig(new Object[0]);
        if (!invalid && !printerConfig.isEnabled(new Object[0])) {
            return;
        }

        final String mark = printerConfig.getMark(new Object[0]);
        final AlertManager alertManager = this.main.getAlertManager(new Object[0]);

        if (!invalid) {
            // NONE selects the disabled message, and every other status, API included, selects the
            // enabled one.
            if (newStatus == PrinterStatus.NONE) {
                alertManager.sendPermissionAlert(new Object[]{alertManager.replacePlayerName(new Object[]{printerConfig.getDisabledMessage(new Object[0]), key, this.player.getPlayer()}), mark});
            } else {
                final String message = alertManager
                        .replacePlayerName(new Object[]{printerConfig.getEnabledMessage(new Object[0]), key, this.player.getPlayer()});
                alertManager.sendPermissionAlert(new Object[]{message, mark});
            }
        }
    }

    @Override
    public void updateLastPlace() {
        this.lastPlace = Clock.now(new Object[0]);
    }

    @Override
    public long getLastPlace() {
        return this.lastPlace;
    }

    @Override
    public int increaseBlocksPlaced() {
        boolean invalid = RuntimeFlags.invalid;
        long elapsed = Clock.elapsedSince(new Object[]{this.windowStart});
        // Elapsed time is reduced to -1, 0 or 1 against 1000, and only 1 resets, so exactly 1000
        // still counts in the current window.
        int comparison = elapsed < 1000L ? -1 : elapsed == 1000L ? 0 : 1;
        if (invalid) {
            return comparison;
        }
        // Example: with 5 blocks counted and 1200 elapsed, the window restarts, the count drops to
        // 0 and this call returns 1.
        if (comparison > 0) {
            this.windowStart = Clock.now(new Object[0]);
            this.blocksPlaced = 0;
        }

        this.blocksPlaced++;
        return this.blocksPlaced;
    }

    @Override
    public int getBlocksPlaced() {
        // Returns the count without checking the window, so it can include placements from an
        // expired window until the next increase.
        return this.blocksPlaced;
    }

    private static final String statusPlaceholder;

    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles through seven values, chosen by the character's index modulo 7.
            switch (index % 7) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 43;
                    break;
                case 4:
                    key = 66;
                    break;
                case 5:
                    key = 75;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        statusPlaceholder = new String(chars).intern();
    }

}
