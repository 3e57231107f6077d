package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

/** Opens one of the home app's web apps (the theme, lock-screen and wallpaper stores) in its own window. */
public class AppLauncher {

    private final Context context;

    private AppLauncher(Context context) {
        this.context = context;
    }

    public static AppLauncher getInstance(Context context) {
        return new AppLauncher(context);
    }

    /** Opens the web app; from names the screen it was opened from, when one is given. A failed start is dropped. */
    public void launch(String webAppId, String from) {
        Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
        intent.setPackage("com.daldato.dxhome");
        intent.putExtra("webappid", webAppId);
        if (from != null) {
            intent.putExtra("from", from);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
