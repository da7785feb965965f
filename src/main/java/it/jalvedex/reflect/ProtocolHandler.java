/*
 * Writes one log line before a reload of the settings and one after it, both through the core's
 * logger, which is the only thing the constructor keeps.
 */
package it.jalvedex.reflect;

/**
 * Hooks that run around a reload of the settings.
 */
public class ProtocolHandler {

    private final LPXMain main;

    public ProtocolHandler(long key, LPXMain main, byte salt) {
        this.main = main;
    }

    public void onReload(Object[] args) {
        main.getLogger().info("Reloading the configuration");
    }

    public void afterReload(Object[] args) {
        main.getLogger().info("Configuration reloaded");
    }
}
