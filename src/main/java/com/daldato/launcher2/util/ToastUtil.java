/*
 * Shows toasts through one shared Toast, cancelling any earlier one first so a new message
 * replaces the old one at once. showMessage and showNotice behave identically.
 */
package com.daldato.launcher2.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast sToast;

    public static void showMessage(Context context, String msg, int duration) {
        if (null != sToast) {
            sToast.cancel();
        }

        // The application context lets the static toast outlive the caller's context without
        // keeping that context alive.
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.setText(msg);
        sToast.show();
    }

    public static void showNotice(Context context, String msg, int duration) {
        if (null != sToast) {
            sToast.cancel();
        }

        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.setText(msg);
        sToast.show();
    }

    public static void showToastResource(Context context, int resId, int duration) {
        if (null != sToast) {
            sToast.cancel();
        }

        sToast = Toast.makeText(context.getApplicationContext(), resId, duration);
        sToast.setText(resId);
        sToast.show();
    }

}
