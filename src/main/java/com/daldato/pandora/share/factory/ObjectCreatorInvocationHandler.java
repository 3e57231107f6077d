package com.daldato.pandora.share.factory;

import com.daldato.pandora.share.reflection.ReflectionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Sends every proxied call, whatever its method, to originCreator's createObject(String, Object)
 * with the arguments unchanged. If the creator has no such method, every call returns null.
 */
class ObjectCreatorInvocationHandler implements InvocationHandler {
    final Object originCreator;
    final Method methodCreateObject;

    public ObjectCreatorInvocationHandler(Object originCreator) {
        this.originCreator = originCreator;
        methodCreateObject = ReflectionUtils.findMethodNoThrow(this.originCreator.getClass(), "createObject", String.class, Object.class);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (methodCreateObject != null) {
            return methodCreateObject.invoke(originCreator, args);
        }

        return null;
    }
}
