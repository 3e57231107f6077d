package com.daldato.launcher.exported;

/** A process's common services: the download core's context. */
public class HelperProcessSetup {
    public static void setup(android.content.Context context) {
        ContentHelper.init(context);
    }
}
