package com.daldato.launcher.exported;

import android.content.Context;
import android.widget.Toast;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Toasts shown from the application context. */
public class ToastUtils {

    public static void show(int resId, int duration) {
        show(LauncherConfig.getContext(), resId, duration);
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showText(CharSequence text, int duration) {
        Toast.makeText(LauncherConfig.getContext(), text, duration).show();
    }
}
