package it.jalvedex.lpx.api.server;

import java.util.function.Supplier;

/**
 * A Supplier of NMS that adds no methods.
 */
public interface NMSSupplier extends Supplier<NMS> {}
