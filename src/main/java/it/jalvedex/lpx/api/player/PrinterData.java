/*
 * Per-player printer state, made of a status, a usage flag, a last-place value and a count of
 * placed blocks.
 */
package it.jalvedex.lpx.api.player;

public interface PrinterData {

    PrinterStatus getPrinterStatus();

    boolean isUsingPrinter();

    void setPrinterMode(boolean mode);

    void setPrinterMode(PrinterStatus printerStatus);

    void updateLastPlace();

    long getLastPlace();

    int increaseBlocksPlaced();

    int getBlocksPlaced();
}
