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

    public void setTitle(int titleId) {
        builder.setTitle(titleId);
    }

    public AlertDialog show() {
        return builder.show();
    }
}
