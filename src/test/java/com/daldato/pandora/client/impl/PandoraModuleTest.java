package com.daldato.pandora.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldato.pandora.share.factory.ObjectFactory;

import org.junit.Test;

public class PandoraModuleTest {

    @Test
    public void moduleSharesItsMetaObjectsAndRefusesToReplaceThem() {
        PandoraModule module = new PandoraModule("com.example.plugin", 7);
        assertEquals("com.example.plugin", module.getObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.package"));
        assertEquals(7, module.getObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.version_code"));
        assertSame(ObjectFactory.peekInstance(), module.getObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.object_factory"));

        assertTrue(module.registerObject("clock", Runnable.class, new Runnable() {
            public void run() {
            }
        }));
        assertFalse(module.registerObject("clock", Runnable.class, null));
        try {
            module.registerObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.package", Runnable.class, null);
            throw new AssertionError("meta object replaced");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
