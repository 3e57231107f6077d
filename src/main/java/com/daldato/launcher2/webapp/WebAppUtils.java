package com.daldato.launcher2.webapp;

import android.content.Intent;

/** Tells a web-app shortcut's intent from an app's. */
public class WebAppUtils {
    public static boolean isWebAppIntent(Intent intent) {
        return intent != null && "com.daldato.webapp.START_WEBAPP".equals(intent.getAction());
    }
}
