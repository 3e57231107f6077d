package com.daldato.pandora.share.factory;

/**
 * The one object factory of a Pandora module, shared with the host under the module's
 * object_factory entry.
 */
public class ObjectFactory {
    private static ObjectFactory sInstance;

    /** Creates the factory once; later calls keep the first one. */
    public static synchronized ObjectFactory createInstance() {
        if (sInstance == null) {
            sInstance = new ObjectFactory();
        }
        return sInstance;
    }

    public static synchronized ObjectFactory peekInstance() {
        return sInstance;
    }
}
