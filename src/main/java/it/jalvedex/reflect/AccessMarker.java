package it.jalvedex.reflect;

/**
 * Marks that a menu is built through its OpenState.
 */
public final class AccessMarker {
}
