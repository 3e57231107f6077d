package com.daldato.acomponent;

/** The version of this component, sent as "dv" with the common request parameters. */
public class VersionInfo {
    private static final String VERSION = "1.1";

    public static String getVersion() {
        return VERSION;
    }
}
