// Part of the server stand-in: the metrics client the plug-in starts. Its statistics service cannot
// be reached from here, so this stand-in sends nothing.
package it.jalvedex.lpx.api.metrics;

import org.bukkit.plugin.Plugin;

public class MetricsLite {
    public MetricsLite(Plugin plugin) {
        plugin.getLogger().fine("Metrics: the statistics service is not reachable; nothing is sent");
    }
}
