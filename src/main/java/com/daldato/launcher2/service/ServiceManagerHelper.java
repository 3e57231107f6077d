/*
 * Looks up a system service by name through reflection on android.os.ServiceManager and turns the
 * returned binder into an interface object using the named class's static asInterface method. The
 * chain loads ServiceManager, finds getService(String) and invokes it, then loads the interface
 * class, finds asInterface(IBinder) and invokes it with the binder. Both classes come from this
 * helper's own class loader. getServiceInterface is the synchronized entry point and turns every
 * failure, from a missing class or method to a failed call, into null.
 */
package com.daldato.launcher2.service;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("rawtypes")
public class ServiceManagerHelper {

    public final synchronized static Object getServiceInterface(String serviceName,
            String interfaceName) {
        try {
            // Any exception, checked or runtime, is swallowed, so callers see only null and must
            // check for it.
            return fetchServiceInterface(serviceName, interfaceName);
        } catch (Exception e) {
        }

        return null;
    }

    private final static Object fetchServiceInterface(String serviceName,
            String interfaceName) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Object service = null;

        Method getServiceMethod = findGetServiceMethod(loadServiceManagerClass());
        try {
            // getService is static, so the receiver is null; if the call fails, service stays
            // null.
            service = getServiceMethod.invoke(null, serviceName);
        } catch (Exception e) {
        } finally {
            // A null binder ends the lookup here, before the interface class is loaded.
            if (null == service) {
                return null;
            }
        }

        return toInterface(service, loadClass2(interfaceName));
    }

    private final static Class loadClass2(String interfaceName)
            throws ClassNotFoundException {
        return getClassLoader().loadClass(interfaceName);
    }

    private final static Object toInterface(Object service, Class mapClass)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // The binder is the single argument to the static asInterface, and its result is returned
        // as Object.
        return findAsInterfaceMethod(mapClass).invoke(null, service);
    }

    private final static Method findAsInterfaceMethod(Class mapClass)
            throws NoSuchMethodException {
        return getAccessibleMethod(mapClass, "asInterface", IBinder.class);
    }

    private final static Method getAccessibleMethod(Class clslis, String mtdName,
            Class... classes) throws NoSuchMethodException {
        // getDeclaredMethod finds only methods declared on the class itself, with exactly these
        // parameter types, not inherited ones.
        Method mtd = clslis.getDeclaredMethod(mtdName, classes);
        if (!mtd.isAccessible()) {
            // Marking the method accessible lets invoke call it even when it is not public.
            mtd.setAccessible(true);
        }
        return mtd;
    }

    private final static Method findGetServiceMethod(Class svcManagerClass)
            throws NoSuchMethodException {
        return getAccessibleMethod(svcManagerClass, "getService", String.class);
    }

    private final static Class loadServiceManagerClass()
            throws ClassNotFoundException {
        return getClassLoader().loadClass("android.os.ServiceManager");
    }

    private final static ClassLoader getClassLoader() {
        return ServiceManagerHelper.class.getClassLoader();
    }
}
