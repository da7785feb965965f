/*
 * Hands out a fresh NMSImpl119R2 on every get call; nothing is cached.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSSupplier;

public class DefaultNMSSupplier implements NMSSupplier {

    @Override
    public NMS get() {
        return new NMSImpl119R2();
    }

}
