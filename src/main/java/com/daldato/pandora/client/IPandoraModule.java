package com.daldato.pandora.client;

/**
 * A Pandora module as the host sees it: the objects it shares, by name.
 */
public interface IPandoraModule {
    Object getObject(String name);
}
