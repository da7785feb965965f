// Part of the server stand-in: loaded plug-ins and event dispatch to @EventHandler methods.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    void add(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public List<Plugin> plugins() {
        return new ArrayList<>(plugins.values());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * A permission's default as the first plug-in that declares it gives; op when none does.
     */
    String permissionDefault(String permission) {
        return plugins.values().stream().map(plugin -> plugin.getDescription().getPermissionDefaults().get(permission))
                .filter(declared -> declared != null).findFirst().orElse("op");
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, since getMethods gives no others. Bukkit also
        // registers the listener's own non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Object[]{listener, method, plugin});
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, and the EventHandler priority and ignoreCancelled
        // are not read. Bukkit sorts handlers by priority and skips cancelled events for
        // ignoreCancelled handlers.
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            if (((Plugin) handler[2]).isEnabled() && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    ((Plugin) handler[2]).getLogger().severe("Could not pass " + event.getEventName() + ": " + cause);
                }
            }
        }
    }
}
