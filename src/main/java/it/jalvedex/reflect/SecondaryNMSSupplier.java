package it.jalvedex.reflect;

import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSSupplier;

public class SecondaryNMSSupplier implements NMSSupplier {

    @Override
    public NMS get() {
        // Each call builds a new NMSImpl; nothing is cached.
        return new NMSImpl();
    }

}
