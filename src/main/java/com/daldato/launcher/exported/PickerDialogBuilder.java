package com.daldato.launcher.exported;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PickerDialogBuilder {
    private final AlertDialog.Builder builder;

    public PickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public PickerDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public PickerDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    public PickerDialog create() {
        return new PickerDialog(builder.create());
    }
}
