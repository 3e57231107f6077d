package com.daldato.launcher2.utils;

import java.lang.reflect.Method;

/** Calls view methods that older platforms lack by name. */
public class BitmapUtils {

    /**
     * Calls target's public method name whose first parameter is an int with value; any further
     * parameters get null. Throws NoSuchMethodException when there is no such method.
     */
    public static Object invokeMethod(Object target, String name, int value) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getName().equals(name) && params.length > 0 && params[0] == int.class) {
                Object[] args = new Object[params.length];
                args[0] = value;
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
