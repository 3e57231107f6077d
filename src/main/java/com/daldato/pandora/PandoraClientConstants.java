package com.daldato.pandora;

/**
 * Build switches of the Pandora client.
 */
public class PandoraClientConstants {
    public static final boolean IS_DEBUG = false;
}
