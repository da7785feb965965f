/*
 * Wraps a tab-completion packet object with an integer id and its text, both stored unchecked at
 * construction, so a null text is kept as null.
 */
package it.jalvedex.lpx.api.protocol.packets.types;

import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

public class WrappedTabComplete extends WrappedPacket {
    private final int id;
    private final String text;

    public WrappedTabComplete(Object instance, int id, String text) {
        super(instance);
        this.id = id;
        this.text = text;
    }

    @Override
    public Class getType() {
        return this.getClass();
    }

    public int getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }
}
