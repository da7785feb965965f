/*
 * Reports the wall-clock time in milliseconds, and the milliseconds elapsed since a Long start
 * time.
 */
package it.jalvedex.reflect;

public class Clock {
  private Clock() {

  }

  public static long now(Object[] args) {
    return System.currentTimeMillis();
  }

  public static int counter = 0;

  /**
   * args[0] must hold a Long earlier value of now.
   */
  public static long elapsedSince(Object[] args) {
    return now(new Object[]{}) - (Long) args[0];
  }

}
