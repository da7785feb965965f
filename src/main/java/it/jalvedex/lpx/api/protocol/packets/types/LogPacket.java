/*
 * A packet wrapper stamped with a player name and its creation time in epoch milliseconds. It can
 * render each field of the wrapped packet as a name=value string, found by reflection up its class
 * hierarchy.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogPacket extends CommonPacket {

    private final String playerName;

    private final long timestamp;


    public LogPacket(Object packet, String playerName) {
        super(packet);
        this.playerName = playerName;
        this.timestamp = System.currentTimeMillis();
    }

    public String getPlayerName() {
        return playerName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Fields that cannot be read are skipped silently, so the list may be shorter than the field
     * count. Static fields are included, because getDeclaredFields returns them. A null packet
     * makes getFields(Object) throw NullPointerException.
     */
    public List getFields() {
        List<Field> fields = getFields(packet);
        List<String> fieldsString = Lists.newArrayList();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                fieldsString.add(field.getName() + "=" + field.get(packet));
            } catch (Exception ignored) { }
        }
        return fieldsString;
    }

    public static List getFields(Object object) {
        List<Field> fields = new ArrayList<>();
        Class c = object.getClass();
        // Stops before Object, so only the object's own classes contribute. Subclass fields come
        // before superclass fields, and a shadowed name appears once for each class that declares
        // it.
        while (c != Object.class) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
            c = c.getSuperclass();
        }
        return fields;
    }
}
