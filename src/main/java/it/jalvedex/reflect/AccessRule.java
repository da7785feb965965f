/*
 * One raw lookup returning an Optional for the given arguments.
 */
package it.jalvedex.reflect;

import java.util.Optional;

/**
 * The menu manager as a filler sees it: the contents a player is shown.
 */
public interface AccessRule {

    Optional getForPlayer(Object[] args);
}
