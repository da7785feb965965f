/*
 * Immutable pair of ints compared by value, built directly or from a two-element array of
 * Integers; the getters ignore their argument.
 */
package it.jalvedex.reflect;

public class IntPair {

    private final int x;
    private final int y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX(Object[] args) {
        return x;
    }

    public int getY(Object[] args) {
        return y;
    }

    public static IntPair fromArray(Object[] args) {
        // Both slots must be Integers; a null slot throws NullPointerException on unboxing.
        int x = (Integer) args[0];
        int y = (Integer) args[1];

        return new IntPair(x,y);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        IntPair intPair = (IntPair) obj;

        return x == intPair.x && y == intPair.y;
    }

    @Override
    public int hashCode() {
        // Combines both fields, e.g. (1, 2) gives 31 * 1 + 2 = 33.
        int result = x;
        result = 31 * result + y;
        return result;
    }

}
