/*
 * Registry of check definitions grouped by a class key, used to create each player's checks.
 * Callers register relations, optionally sort each group by its type's priority, then call
 * createPlayerChecks once per player. The result maps each class key to a CheckContainer holding
 * freshly built Check instances.
 */
package it.jalvedex.lpx.api.check.abstraction;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import it.jalvedex.lpx.api.LPXPlugin;
import it.jalvedex.lpx.api.check.CheckRelation;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.listener.PacketListener;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.CheckContainer;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CheckManager {

    public static final CheckContainer EMPTY_CONTAINER = new CheckContainer();
    private final LPXPlugin plugin;

    private final Map<Class, List<CheckRelation>> checks = Maps.newHashMap();
    private PacketListener listener;

    protected CheckManager(final LPXPlugin plugin) {
        this.plugin = plugin;
    }
    /**
     * Each registration creates new CheckOptions for the type. Registering the same type twice
     * under one class adds two relations.
     */
    public void register(final Class clazz, CheckFunction checkFunction, final CheckType type) {
        this.checks.computeIfAbsent(clazz, c -> Lists.newArrayList()).add(new CheckRelation(type, clazz, new CheckOptions(this.plugin, type), checkFunction));
    }

    /**
     * List.sort is stable and ascending, so lower priority numbers come first in each container.
     * Call it after all registrations, because later ones are appended unsorted.
     */
    public void sortByPriority() {
        this.checks.values().forEach(list -> list.sort(Comparator.comparingInt(x -> x.getType().getPriority())));
    }

    /**
     * Builds a new map on every call. Each class key gets its own container, filled in the group's
     * current list order with one Check per relation. Each Check is built from this player and the
     * relation's shared options, so all players share one CheckOptions object per relation.
     */
    public Map createPlayerChecks(final ProtocolPlayer player) {
        HashMap map;
        map = Maps.newHashMap();
        checks.forEach((clazz, list)-> {
            final CheckContainer container = new CheckContainer();

            final Iterator<CheckRelation> iterator = list.iterator();
            while(iterator.hasNext()) {
                final CheckRelation relation = iterator.next();
                container.add(relation.getFunction().apply(player, relation.getOptions()));
                //Add the packet check in the container
            }

            map.put(clazz, container);
        });

        return map;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it affect later
     * createPlayerChecks calls.
     */
    public Map<Class, List<CheckRelation>> getChecks() {
        return checks;
    }

    public PacketListener getListener() {
        return this.listener;
    }

    public void setListener(final PacketListener listener) {
        this.listener = listener;
    }
}
