/*
 * The Bukkit entry point, which owns the single LPXMain for as long as the plug-in is loaded.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPXPlugin;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: enabling it builds and enables the core, disabling it disables the
 * core.
 */
public class DynamicCallPlugin extends JavaPlugin implements LPXPlugin {

    /**
     * Stays null until onEnable runs; onDisable checks for null, so a disable without an enable
     * does nothing.
     */
    private LPXMain core;

    @Override
    public void onEnable() {
        core = new LPXMain(this);
        core.enable(true);
    }

    @Override
    public void onDisable() {
        if (core != null) {
            core.disable();
        }
    }
}
