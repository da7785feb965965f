// Part of the server stand-in: services that plug-ins hand to each other.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    <T> T load(Class<T> service);

    void unregisterAll(Plugin plugin);
}
