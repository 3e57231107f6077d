package com.daldato.launcher.exported;

import java.lang.reflect.Field;

/** Reflection helpers. */
public class ReflectUtils {
    /** The field declared by the class or one of its superclasses. */
    public static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
