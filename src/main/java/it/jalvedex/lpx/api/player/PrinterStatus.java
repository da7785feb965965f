/*
 * Three states: no printer, printer reported by API, printer detected.
 */
package it.jalvedex.lpx.api.player;

/**
 * Whether a player places blocks with a printer: not at all, by another plug-in's API, or as
 * detected automatically.
 */
public enum PrinterStatus {
    NONE, API, AUTOMATIC
}
