/*
 * Looks up a field by name through reflection, first in a class's declared fields and then in each
 * superclass in turn, and makes the match accessible. getFieldValue reads the field from a target
 * object, and findFieldOf returns the Field itself. Both start the search at the target's runtime
 * class and XOR their Long key before passing it on.
 */
package it.jalvedex.reflect;

import java.lang.reflect.Field;

public interface FieldReflection {
  public void execute(Object... args) throws Exception;

  /**
   * Expects {Class, String name, Long key}; returns null once the top of the hierarchy is reached
   * without a match.
   */
  public static Field findField(Object[] args) {
    Class<?> clazz = (Class<?>) args[0];
    String name = (String) args[1];
    long key = (Long) args[2];
    int guard = Config.guard;
    Field[] declaredFields = clazz.getDeclaredFields();
    int i = 0;
    while (i < declaredFields.length) {
      Field f = declaredFields[i];
      if (key >= 0) {
        if (guard != 0) {
          break;
        }
        if (f.getName().equals(name)) {
          // Lets private and protected fields be read through get.
          f.setAccessible(true);
          return f;
        }
        i++;
      }
      if (guard != 0) {
        break;
      }
    }

    // not declared here, continue with the superclass
    Class<?> superclass = clazz.getSuperclass();
    if (guard == 0 && superclass == null) {
      return null;
    }
    return findField(new Object[]{superclass, name, key});
  }

  public static Object getFieldValue(Object[] type)
      throws IllegalAccessException {
    Object target = type[0];
    String name = (String) type[1];
    long key = (Long) type[2] ^ 0xa41a6997750L;
    return findField(new Object[]{target.getClass(), name, key}).get(target);
  }

  public static Field findFieldOf(Object[] args) {
    Object target = args[0];
    long key = (Long) args[1] ^ 0x6e880fcd3cdcL;
    String name = (String) args[2];
    return findField(new Object[]{target.getClass(), name, key});
  }
}
