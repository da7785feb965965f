/*
 * Declares an empty package-private class with no fields or methods.
 */
package it.jalvedex.reflect;

class EmptyStub {
}
