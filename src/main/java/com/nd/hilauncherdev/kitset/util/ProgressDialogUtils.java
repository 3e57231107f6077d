package com.nd.hilauncherdev.kitset.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.daldato.dxhome.R;

/** The "loading" progress dialog of the phone tools. */
public final class ProgressDialogUtils {

    private ProgressDialogUtils() {
    }

    public static ProgressDialog createProgressDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.ndhome_state_loading));
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
