/*
 * Supplies NMS instances. Each get() call creates a new NmsV18Handler, and createNMS ignores its
 * arguments.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSSupplier;

public class NMSSupplierImpl implements NMSSupplier {


    public NMS createNMS(Object[] args) {
        return new NmsV18Handler();
    }

    @Override
    public NMS get() {
        return createNMS(new Object[0]);
    }
}
