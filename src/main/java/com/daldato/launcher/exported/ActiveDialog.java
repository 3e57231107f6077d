package com.daldato.launcher.exported;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The slot machine's message on screen (a spin's result, my wins); Back closes it first. */
public class ActiveDialog {

    private final AlertDialog dialog;

    public ActiveDialog(Context context, CharSequence title, CharSequence message, int okText,
            DialogInterface.OnClickListener ok) {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, ok).show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
