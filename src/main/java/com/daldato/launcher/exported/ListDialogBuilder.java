package com.daldato.launcher.exported;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A dialog that offers a list with one entry picked, and reports the entry the user picks. */
public class ListDialogBuilder {

    /** Told the position of the entry picked. */
    public interface OnSelectListener {
        void onSelect(int index);
    }

    private final AlertDialog.Builder builder;
    private CharSequence[] items = new CharSequence[0];
    private int selectedIndex = -1;
    private OnSelectListener listener;

    public ListDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public ListDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ListDialogBuilder setItems(CharSequence[] items) {
        this.items = items;
        return this;
    }

    public ListDialogBuilder setSelectedIndex(int index) {
        selectedIndex = index;
        return this;
    }

    public ListDialogBuilder setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelect(which);
                }
            }
        });
        return builder.show();
    }
}
