/*
 * Holds one fixed name and value pair for a flag. The constructor is private, so instances come
 * only from the static factory, and neither field changes afterwards.
 */
package it.jalvedex.lpx.api.check;

/**
 * One named detail of a flag, shown in the alert's hover.
 */
public class FlagInfo {

    private final String name;
    private final Object value;

    private FlagInfo(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static FlagInfo of(String name, Object value) {
        return new FlagInfo(name, value);
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
