/*
 * Registering at construction offers the core to other plug-ins as the LPX service, at normal
 * priority and owned by the core's plug-in.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.ServicePriority;

/**
 * Hands the core to other plug-ins through the server's services manager.
 */
public class ServiceManager {

    public ServiceManager(LPXMain main, long key) {
        Bukkit.getServicesManager().register(LPX.class, main, (Plugin) main.getPlugin(), ServicePriority.Normal);
    }
}
