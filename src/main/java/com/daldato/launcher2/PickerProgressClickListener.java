/*
 * On a dialog button click, reports a batch add to statistics when the picker is in batch mode. It
 * then gives the picker a new cancelable spinner dialog, starts a ShortcutQueryTask on a new
 * thread and shows the dialog.
 */
package com.daldato.launcher2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.daldato.launcher2.stat.StatManager;

class PickerProgressClickListener implements DialogInterface.OnClickListener {

    final DXActivityPicker picker;

    PickerProgressClickListener(DXActivityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (picker.batchAdd) {
            StatManager.reportAddIconBatch();
        }
        // Without a launcher instance there is no context for the dialog, so nothing is queried.
        if (Launcher.instance != null) {
            picker.progressDialog = new ProgressDialog(Launcher.instance);
            picker.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            picker.progressDialog.setIndeterminate(false);
            picker.progressDialog.setCancelable(true);
            // The dialog is assigned to the picker before the worker starts, so a later cancel of
            // picker.progressDialog, as in the picker's handler, reaches this instance.
            new Thread(new ShortcutQueryTask(this)).start();
            picker.progressDialog.show();
        }

    }

}
