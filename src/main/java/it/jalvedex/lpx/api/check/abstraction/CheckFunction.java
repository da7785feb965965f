package it.jalvedex.lpx.api.check.abstraction;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import java.util.function.BiFunction;

/**
 * Raw BiFunction that CheckManager calls with (player, options) and whose result it casts to
 * Check.
 */
public interface CheckFunction extends BiFunction<ProtocolPlayer, CheckOptions, Check> {
}
