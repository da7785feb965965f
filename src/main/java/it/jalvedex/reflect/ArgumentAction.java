/*
 * Declares one callback that takes all of its inputs packed into an untyped object array.
 */
package it.jalvedex.reflect;

public interface ArgumentAction {
    void execute(Object[] o);
}
