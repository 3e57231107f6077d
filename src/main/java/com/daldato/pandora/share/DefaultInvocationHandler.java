package com.daldato.pandora.share;

import com.daldato.pandora.PandoraClientConstants;
import com.daldato.pandora.share.reflection.ReflectionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Forwards calls on a proxy of proxyInterface to a target that has methods with the same names,
 * parameter types and return types, without having to implement the interface.
 */
class DefaultInvocationHandler implements InvocationHandler {
    static final boolean DXBLOGV = PandoraClientConstants.IS_DEBUG & false;

    final Class expectedInterface;
    final Object targetObject;
    final HashMap methodMap;

    /**
     * The cache is keyed by target class and proxy interface. A later handler for the same class and
     * interface reuses the first map.
     */
    static final HashMap sCachedMethodMap = new HashMap();

    public DefaultInvocationHandler(final Object targetObject, Class proxyInterface) {
        this.targetObject = targetObject;
        this.expectedInterface = proxyInterface;

        Object cachedMap = sCachedMethodMap.get(Arrays.asList(this.targetObject.getClass(), proxyInterface));
        if (cachedMap == null || !(cachedMap instanceof HashMap)) {
            this.methodMap = new HashMap();

            Method proxyInterfaceMethods[] = expectedInterface.getDeclaredMethods();
            final Class targetClass = targetObject.getClass();

            for (final Method iMeth : proxyInterfaceMethods) {
                String mName = iMeth.getName();
                Class mParams[] = iMeth.getParameterTypes();
                Method found = ReflectionUtils.findMethodNoThrow(targetClass, mName, mParams);
                // Every interface method must resolve with an identical return type. Otherwise
                // construction fails and nothing is cached for the class.
                if ((found == null) || !found.getReturnType().equals(iMeth.getReturnType())) {
                    throw new IllegalArgumentException("Target object: " + targetObject + " does not implements method: " + iMeth.getName() + " with: " + iMeth.getParameterTypes());
                }

                this.methodMap.put(iMeth, found);
            }
            sCachedMethodMap.put(Arrays.asList(targetObject.getClass(), proxyInterface), this.methodMap);
        } else {
            this.methodMap = (HashMap) cachedMap;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Methods declared by Object are forwarded to the target; other methods missing from the
        // map return null without reaching the target.
        Method realM = (Method) methodMap.get(method);
        if (realM == null && method.getDeclaringClass() == Object.class) {
            realM = method;
        }
        Object ret = null;

        if (realM != null) {
            try {
                ret = realM.invoke(targetObject, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        return ret;
    }
}
