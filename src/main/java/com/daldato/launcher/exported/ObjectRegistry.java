package com.daldato.launcher.exported;

import java.util.HashMap;
import java.util.Map;

/** The launcher's shared objects (its activity, root view, ...) by name. */
public class ObjectRegistry {

    private static ObjectRegistry instance;

    private final Map<String, Object> objects = new HashMap<String, Object>();

    public static synchronized ObjectRegistry getInstance() {
        if (instance == null) {
            instance = new ObjectRegistry();
        }
        return instance;
    }

    public synchronized void register(String name, Object object) {
        objects.put(name, object);
    }

    public synchronized void unregister(String name) {
        objects.remove(name);
    }

    public synchronized Object get(String name) {
        return objects.get(name);
    }
}
