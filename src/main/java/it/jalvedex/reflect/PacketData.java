/*
 * Keeps a packet's named field values in seven insertion-ordered maps, one for each value type.
 * The getters return the maps themselves, so callers fill or change them in place, and toString
 * merges all seven for display.
 */
package it.jalvedex.reflect;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * A packet's field values, sorted by their type.
 */
public class PacketData {

    private final Map<String, String> strings = new LinkedHashMap<>();
    private final Map<String, Integer> integers = new LinkedHashMap<>();
    private final Map<String, Float> floats = new LinkedHashMap<>();
    private final Map<String, Double> doubles = new LinkedHashMap<>();
    private final Map<String, Boolean> booleans = new LinkedHashMap<>();
    private final Map<String, ItemStack> items = new LinkedHashMap<>();
    private final Map<String, Object> objects = new LinkedHashMap<>();

    public PacketData(int packetId, short zoneId, char direction) {
    }

    public Map<String, String> getStrings(Object[] args) {
        return strings;
    }

    public Map<String, Integer> getIntegers(Object[] args) {
        return integers;
    }

    public Map<String, Float> getFloats(Object[] args) {
        return floats;
    }

    public Map<String, Double> getDoubles(Object[] args) {
        return doubles;
    }

    public Map<String, Boolean> getBooleans(Object[] args) {
        return booleans;
    }

    public Map<String, ItemStack> getItems(Object[] args) {
        return items;
    }

    public Map<String, Object> getObjects(Object[] args) {
        return objects;
    }

    @Override
    public String toString() {
        // The maps are merged in the order listed, so a name found in two maps shows the later
        // map's value at the earlier map's position. For example, "x" stored as "a" in strings and
        // as 5 in integers prints x=5, in the position of the strings entry.
        Map<String, Object> all = new LinkedHashMap<>();
        all.putAll(strings);
        all.putAll(integers);
        all.putAll(floats);
        all.putAll(doubles);
        all.putAll(booleans);
        all.putAll(items);
        all.putAll(objects);
        return all.toString();
    }
}
