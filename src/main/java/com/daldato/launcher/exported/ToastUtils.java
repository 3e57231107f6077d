package com.daldato.launcher.exported;

import android.content.Context;
import android.widget.Toast;

/** Toasts shown from the application context. */
public class ToastUtils {

    public static void show(int resId, int duration) {
        show(AppContext.get(), resId, duration);
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showText(CharSequence text, int duration) {
        Toast.makeText(AppContext.get(), text, duration).show();
    }
}
