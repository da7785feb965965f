/*
 * Ties the plug-in's parts together. enable builds the settings, detects the server version,
 * creates the NMS helper and alert manager, and starts the packet log worker. It then lets
 * alertManager.initialize build the rest and fill the package-visible fields. disable stops the
 * parts it holds. The menu manager and session holder are created lazily under the instance lock.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;
import it.jalvedex.lpx.api.LPXPlugin;
import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.protocol.LPXInjector;
import it.jalvedex.lpx.api.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * The core: it holds the settings, the scheduler, the injector, the checks, the alerts and the
 * other parts that AlertManager.initialize builds, and enables, reloads and disables them.
 */
public class LPXMain implements LPX {

    /**
     * Static and set by enable, so classes such as InjectionState read it without a core
     * reference; it is null until enable runs.
     */
    static ServerVersion serverVersion;

    private static final long KEY = 0x1F2E3D4C5B6AL;

    private final DynamicCallPlugin plugin;
    /**
     * This one list is handed out by getAlertHistory. LinkedList is not synchronized, so writes
     * from several threads need outside locking.
     */
    private final LinkedList<AlertRecord> alertHistory = new LinkedList<>();
    /**
     * These package-visible fields are never assigned in this class, so getScheduler, getInjector
     * and getHandler return null until other code sets them.
     */
    BukkitSchedulerAdapter scheduler;
    PlayerInjector injector;
    ResourceManager resources;
    DataHandler dataHandler;
    ServiceManager serviceManager;
    ProtocolHandler protocolHandler;
    CommandManager commandManager;
    BukkitTask violationResetTask;
    ConfigReloader settings;
    private ChecksRegistry checkManager;
    private AlertManager alertManager;
    private InjectionState nmsHelper;
    private LogPacketWorker logWorker;
    private InventoryFutureSource menuManager;
    private SessionHolder sessionHolder;
    private boolean active = true;
    private long checks;

    public LPXMain(DynamicCallPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void enable(boolean bl) {
        settings = new ConfigReloader(plugin, KEY);
        // serverVersion is set before AlertManager and initialize run, because isLegacyVersion,
        // isOldPS and InjectionState read it.
        serverVersion = ServerVersion.getCurrent(new Object[]{KEY});
        nmsHelper = new InjectionState();
        alertManager = new AlertManager(this, KEY);
        logWorker = new LogPacketWorker(new SettingsLoader(this));
        logWorker.start();
        // initialize receives this core and builds the remaining parts; enable's boolean argument
        // is not read.
        alertManager.initialize(new Object[]{KEY, this});
    }

    @Override
    public void disable() {
        // Each part is null-checked, so disabling after a failed or partial enable skips whatever
        // was never built.
        if (violationResetTask != null) {
            violationResetTask.cancel();
        }
        if (injector != null) {
            // The loop runs over a copy, so changes to the online collection during uninjection do
            // not disturb it.
            for (Player player : new ArrayList<>(Bukkit.getOnlinePlayers())) {
                injector.uninject(player, false);
            }
        }
        if (logWorker != null) {
            // interrupt only signals the worker thread; disable does not wait for the thread to
            // end.
            logWorker.interrupt();
        }
        // Removes every service this plug-in registered with Bukkit's services manager.
        Bukkit.getServicesManager().unregisterAll(plugin);
    }

    @Override
    public void reloadConfig() {
        settings.reload(new Object[]{KEY, this});
    }

    /**
     * Builds the check manager.
     */
    public void setup(Object[] args) {
        // args[0] must be a Long, which ChecksRegistry receives as its key; getCheckManager
        // returns null until this runs.
        checkManager = new ChecksRegistry(this, (Long) args[0]);
    }

    public LPXMain getRegistry(Object... args) {
        return this;
    }

    public ConfigReloader getSettings(Object... args) {
        return settings;
    }

    public SessionManager getLanguage(Object... args) {
        return settings.getSessionManager(args);
    }

    public AlertManager getAlertManager(Object... args) {
        return alertManager;
    }

    public LinkedList<AlertRecord> getAlertHistory(Object... args) {
        return alertHistory;
    }

    public InjectionState getNmsHelper(Object... args) {
        return nmsHelper;
    }

    public ProtocolHandler getHandler(Object... args) {
        return protocolHandler;
    }

    /**
     * The menu manager, registered for inventory events when first asked for.
     */
    public synchronized InventoryFutureSource getMenuManager() {
        if (menuManager == null) {
            menuManager = new InventoryFutureSource();
            Bukkit.getPluginManager().registerEvents(menuManager, plugin);
        }
        return menuManager;
    }

    public synchronized SessionHolder getSessionHolder() {
        if (sessionHolder == null) {
            sessionHolder = new SessionHolder(KEY, this);
        }
        return sessionHolder;
    }

    public LogPacketWorker getLogWorker() {
        return logWorker;
    }

    public void registerListener(Object[] args) {
        Bukkit.getPluginManager().registerEvents((Listener) args[1], (JavaPlugin) args[0]);
    }

    public void handlePlayerException(Player player, Exception exception, long key) {
        // key is not read; the exception is logged at SEVERE with its stack trace, and the
        // connection is not otherwise touched here.
        getLogger().log(Level.SEVERE, "Could not protect the connection of " + player.getName(), exception);
    }

    @Override
    public boolean isOldPS() {
        // True only on 1.8 and only while a plug-in named ProtocolSupport is loaded.
        return serverVersion == ServerVersion.V1_8 && Bukkit.getPluginManager().getPlugin("ProtocolSupport") != null;
    }

    /**
     * The other plug-ins on the connection are named by strings that are lost; none is detected.
     */
    public boolean isPluginPresent() {
        return false;
    }

    public boolean isLegacyVersion() {
        // Every version before 1.13 counts as legacy.
        return !serverVersion.isAtLeast(new Object[]{KEY, ServerVersion.V1_13});
    }

    public boolean isExtraPluginPresent() {
        return false;
    }

    public String[] getPluginVersionParts(long key, String name) {
        // Bukkit's getPlugin returns null for an unknown name, so this throws NullPointerException
        // when the plug-in is absent. A version of "1.2.3", for example, gives ["1", "2", "3"].
        return Bukkit.getPluginManager().getPlugin(name).getDescription().getVersion().split("\\.");
    }

    @Override
    public String getServer() {
        return plugin.getServer().getName();
    }

    @Override
    public LPXPlugin getPlugin() {
        return plugin;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setChecks(long checks) {
        this.checks = checks;
    }

    @Override
    public LPXInjector getInjector() {
        return injector;
    }

    @Override
    public CheckManager getCheckManager() {
        return checkManager;
    }
}
