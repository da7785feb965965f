package it.jalvedex.lpx.api.check.abstraction;

import it.jalvedex.lpx.api.check.options.CheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;

import java.util.function.BiFunction;

/**
 * Builds one player's Check from the player and the check's shared options; CheckManager calls it
 * for each player.
 */
public interface CheckFunction extends BiFunction<ProtocolPlayer, CheckOptions, Check> {
}
