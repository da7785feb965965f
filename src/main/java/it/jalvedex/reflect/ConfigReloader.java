/*
 * Builds and holds three components, a CheckStore, an InjectorHub and a SessionManager, each built
 * from a long derived from one seed by XOR and bit splitting. The CheckStore is created first
 * because the other two take it. reload rereads the plugin config, rebuilds all three components,
 * fires the handler's onReload and then afterReload, and finally reloads the options of every
 * check relation and every check held by each injected player.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPXPlugin;
import it.jalvedex.lpx.api.check.CheckRelation;
import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.CheckContainer;

import java.util.List;

public class ConfigReloader {

    private SessionManager sessionManager;
    private InjectorHub injectorHub;
    private CheckStore checkStore;

    public static boolean reloading = false;

    public ConfigReloader(LPXPlugin plugin, long seed) {
        // The seed is XORed with a fixed constant, and initComponents derives every component key
        // from the result.
        final long key = seed ^ 0x643EEE633498L;

        plugin.saveDefaultConfig();
        // Runs after saveDefaultConfig, so the components are built when a config file exists.
        this.initComponents(new Object[] {key, plugin});
    }


    private void initComponents(Object[] objects) {
        final long key = (long) objects[0];
        final LPXPlugin plugin = (LPXPlugin) objects[1];

        final long storeKey = key ^ 0x6D4B7D430732L;
        final long hubKeys = key ^ 0x31141760C1C5L;
        // hubKeys is split in two: hubKey keeps the upper 56 bits and hubByte the low 8, so 0x1234
        // gives hubKey 0x12 and hubByte 0x34.
        final long hubKey = (hubKeys >>> 8);
        final int hubByte = (int) ((hubKeys << 56) >>> 56);
        final long sessionKeys = key ^ 0xFB0FA0C0ABBL;
        // The session split is the reverse: the top 8 bits become sessionByte and the low 56 bits
        // sessionKey; a byte above 127, such as 0xAB, turns negative after the (byte) cast below.
        final int sessionByte = (int) (((sessionKeys >>> 56)));
        final long sessionKey = (sessionKeys << 8) >>> 8;

        this.checkStore = new CheckStore(storeKey, plugin);
        this.injectorHub = new InjectorHub(hubKey, checkStore, plugin, (byte) hubByte);
        this.sessionManager = new SessionManager((byte) sessionByte, checkStore, sessionKey, plugin);
    }
    
    /**
     * Expects a Long at index 0 and an LPXMain at index 1. The config is reread before the
     * components are rebuilt, so the new instances see fresh values. Callers that kept components
     * from the getters keep the old instances.
     */
    public void reload(Object[] objects) {
        final long key = (long) objects[0];
        final LPXMain main = (LPXMain) objects[1];

        final long reloadKey = key ^ 0x2ADDC0A8E51EL;
        final long afterReloadKey = key ^ 0x3C7B20FED68FL;
        final long initKey = key ^ 0x7156E2C5C7A2L;

        main.getPlugin().reloadConfig();
        this.initComponents(new Object[] {initKey, main.getPlugin()});
        main.getHandler(new Object[0]).onReload(new Object[] {reloadKey});
        main.getHandler(new Object[0]).afterReload(new Object[] {afterReloadKey});

        // Reloads the options of each relation in every list that the check manager holds.
        for (final List<CheckRelation> relations : main.getCheckManager().getChecks().values())
            for (final CheckRelation relation : relations)
                relation.getOptions().reload();

        for (final ProtocolPlayer player : main.getInjector().getPlayers().values()) {
            for (final CheckContainer container : player.getChecks().values())
                for (final Check check : container)
                    check.reload();
        }

    }

    /**
     * The getters ignore their arguments and return the current field, so getOptions, getGeneral
     * and getInjectorHub all yield the same InjectorHub.
     */
    public SessionManager getMessages(Object... objects) {
        return sessionManager;
    }

    public InjectorHub getOptions(Object... objects) {
        return injectorHub;
    }

    public InjectorHub getGeneral(Object... objects) {
        return injectorHub;
    }

    public CheckStore getChecks(Object... objects) {
        return checkStore;
    }

    public CheckStore getConfig(Object... objects) {
        return checkStore;
    }

    public InjectorHub getInjectorHub(Object[] objects) {
        return injectorHub;
    }

    public CheckStore getCheckStore(Object[] objects) {
        return checkStore;
    }

    public SessionManager getSessionManager(Object[] objects) {
        return sessionManager;
    }
}
