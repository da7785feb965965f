/*
 * One method returning a raw Collection of viewers.
 */
package it.jalvedex.reflect;

import java.util.Collection;

/**
 * The menu manager as menu contents see it: who views a menu.
 */
public interface CustomPlayerInventoryController {

    Collection getViewers(Object[] args);
}
