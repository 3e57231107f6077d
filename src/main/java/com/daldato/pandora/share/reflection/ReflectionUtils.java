package com.daldato.pandora.share.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection lookups that answer null instead of throwing.
 */
public class ReflectionUtils {

    /**
     * The method with this name and these parameter types, declared by the class or one of its
     * superclasses (made accessible), or null when there is none.
     */
    public static Method findMethodNoThrow(Class clazz, String name, Class... parameterTypes) {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (SecurityException e) {
                return null;
            }
        }
        return null;
    }

    /** The class of this name from loader, or null when it cannot be loaded. */
    public static Class loadClassNoThrow(ClassLoader loader, String name) {
        try {
            return loader.loadClass(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The field with this name, declared by the class or one of its superclasses (made
     * accessible), or null when there is none or clazz is null.
     */
    public static Field findFieldNoThrow(Class clazz, String name) {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (SecurityException e) {
                return null;
            }
        }
        return null;
    }
}
