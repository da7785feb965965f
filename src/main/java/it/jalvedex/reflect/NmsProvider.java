/*
 * Supplies NMS instances, each a new Minecraft115Handler.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSSupplier;

public class NmsProvider implements NMSSupplier {

    /**
     * The args are ignored, and get passes an empty array.
     */
    public NMS createNms(Object[] args) {
        return new Minecraft115Handler();
    }

    @Override
    public NMS get() {
        return createNms(new Object[0]);
    }
}
