/*
 * Keeps a name-keyed registry of objects this module exposes through IPandoraModule, each stored
 * with its expected interface and a verify flag. The constructor creates the ObjectFactory
 * singleton and seeds five meta entries under a reserved name prefix: API version 2, the version
 * code, the package name, this class's loader and the factory instance. Public registration and
 * removal reject that prefix, so meta entries stay fixed, while getObject reads any entry.
 */
package com.daldato.pandora.client.impl;

import com.daldato.pandora.client.IPandoraModule;
import com.daldato.pandora.share.factory.ObjectFactory;

import java.util.HashMap;

public class PandoraModule implements IPandoraModule {

    private static class ModuleObjectData {
        String name;
        Class expectedInterface;
        Object object;
        boolean verify;
    }

    HashMap mObjects;

    public PandoraModule(String pkgName, int versionCode) {
        mObjects = new HashMap();

        // The factory instance must exist before peekInstance is read below for the object_factory
        // entry.
        ObjectFactory.createInstance();
        
        registerObjectInternal("e3c44902-bf06-4e84-84ca-78ea59302ac2.api_version", null, 2, false);
        registerObjectInternal("e3c44902-bf06-4e84-84ca-78ea59302ac2.version_code", null, versionCode, false);
        registerObjectInternal("e3c44902-bf06-4e84-84ca-78ea59302ac2.package", null, pkgName, false);
        registerObjectInternal("e3c44902-bf06-4e84-84ca-78ea59302ac2.class_loader", null, getClass()
                .getClassLoader(), false);
        registerObjectInternal("e3c44902-bf06-4e84-84ca-78ea59302ac2.object_factory", null, ObjectFactory
                .peekInstance(), false);
    }

    /**
     * First registration wins: a name already present returns false and leaves the old entry
     * untouched.
     */
    protected synchronized boolean registerObjectInternal(String name, Class intf, Object obj,
            boolean flag) {
        ModuleObjectData shareData = (ModuleObjectData) mObjects.get(name);
        if (shareData != null)
            return false;

        shareData = new ModuleObjectData();
        shareData.name = name;
        shareData.expectedInterface = intf;
        shareData.object = obj;
        shareData.verify = flag;

        mObjects.put(name, shareData);
        return true;
    }

    public boolean registerObject(String name, Class expectedInterface, Object obj) {
        if (name == null)
            throw new NullPointerException("name is null");

        // Meta names can only be added through registerObjectInternal, which the constructor
        // calls.
        if (name.startsWith("e3c44902-bf06-4e84-84ca-78ea59302ac2.")) {
            throw new IllegalArgumentException("meta objects could not be registered");
        }

        if (!expectedInterface.isInterface())
            throw new IllegalArgumentException(expectedInterface.getName() + " is not a interface!");

        // Entries made here get verify set to true, unlike the meta entries.
        return registerObjectInternal(name, expectedInterface, obj, true);
    }

    public synchronized boolean unregisterObject(String name) {
        if (name == null)
            throw new NullPointerException("name is null");

        if (name.startsWith("e3c44902-bf06-4e84-84ca-78ea59302ac2.")) {
            throw new IllegalArgumentException("meta objects could not be unregistered");
        }

        // Returns true whether or not the name was registered.
        mObjects.remove(name);

        return true;
    }

    @Override
    public synchronized Object getObject(String name) {
        if (name == null)
            throw new NullPointerException("name is null");

        ModuleObjectData shareData = (ModuleObjectData) mObjects.get(name);

        // An unknown name yields null, the same as a name registered with a null object.
        return (shareData != null) ? shareData.object : null;
    }
}
