package it.jalvedex.lpx.api.check.abstraction;

import java.util.function.BiFunction;

/**
 * Raw BiFunction that CheckManager calls with (player, options) and whose result it casts to
 * Check.
 */
public interface CheckFunction extends BiFunction {
}
