package com.es.view.message;

import android.content.Context;

/**
 * Texts of the exchange SDK's toasts.
 */
public class ToastMessages {
    public static String getNoNetworkMessage(Context context) {
        return "No network connection, please try again later";
    }
}
