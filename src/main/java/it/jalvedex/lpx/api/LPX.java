/*
 * Central plugin service interface. It exposes the plugin, scheduler, packet injector and check
 * manager, and offers lifecycle controls for enable, disable and config reload.
 */
package it.jalvedex.lpx.api;

import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.protocol.LPXInjector;
import it.jalvedex.lpx.api.scheduler.Scheduler;

import java.util.logging.Logger;

public interface LPX {

    String getServer();

    LPXPlugin getPlugin();

    Scheduler getScheduler();

    void setActive(boolean active);

    void setChecks(long checks);

    LPXInjector getInjector();

    CheckManager getCheckManager();

    void enable(boolean bl);

    void disable();

    void reloadConfig();

    boolean isOldPS();

    /**
     * Delegates to the plugin's logger, so implementations only need to supply getPlugin().
     */
    default Logger getLogger() {
        return getPlugin().getLogger();
    }
}
