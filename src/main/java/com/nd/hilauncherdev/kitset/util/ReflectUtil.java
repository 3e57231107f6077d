package com.nd.hilauncherdev.kitset.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads fields and calls methods that an older platform may lack. */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** The value of the object's field of that name (declared by its class or a superclass), null when there is none. */
    public static Object getFieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** The method's result, null when the call failed. */
    public static Object invoke(Method method, Object receiver, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
