// Part of the server stand-in: services registered by plug-ins.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

public class StandInServices implements ServicesManager {
    private final List<Object[]> registrations = new ArrayList<>();

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Priority is dropped, so load gives the first registered provider, not Bukkit's
        // highest-priority one.
        registrations.add(new Object[]{service, provider, plugin});
    }

    @Override
    public <T> T load(Class<T> service) {
        for (Object[] registration : registrations) {
            if (registration[0] == service) {
                return service.cast(registration[1]);
            }
        }
        return null;
    }

    @Override
    public void unregisterAll(Plugin plugin) {
        registrations.removeIf(registration -> registration[2] == plugin);
    }
}
