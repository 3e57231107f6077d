package com.daldato.acomponent.util;

/** Build switches of this component. */
public class SystemUtils {
    /** Prints caught exceptions when on. */
    public static final boolean DEBUG = false;
}
