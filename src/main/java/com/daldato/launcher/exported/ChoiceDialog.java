package com.daldato.launcher.exported;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/** A dialog offering a list with one entry picked; the listener gets the entry the user picks. */
public class ChoiceDialog {

    private final AlertDialog.Builder builder;

    public ChoiceDialog(Context context, List<String> items, int selectedIndex,
            final DialogInterface.OnClickListener listener) {
        builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(items.toArray(new String[items.size()]), selectedIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClick(dialog, which);
                    }
                });
    }

    /** A dialog with a message and buttons. */
    public ChoiceDialog(Context context, String message) {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
    }

    /** Adds the positive button, or the negative one when {@code positive} is false. */
    public void setButton(int textId, DialogInterface.OnClickListener listener, boolean positive) {
        if (positive) {
            builder.setPositiveButton(textId, listener);
        } else {
            builder.setNegativeButton(textId, listener);
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
    }

    public void setTitle(int titleId) {
        builder.setTitle(titleId);
    }

    public AlertDialog show() {
        return builder.show();
    }
}
