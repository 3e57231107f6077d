/*
 * Dialog button listener for the theme preview. The positive button shows a progress dialog and
 * starts ThemeLoadTask on a new thread. Any other button only dismisses the dialog.
 */
package com.daldato.launcher2.theme;

import android.content.DialogInterface;

import com.daldato.launcher2.theme.util.Utils;

/** 对话框点击监听事件 */
class PreviewDialogClickListener implements DialogInterface.OnClickListener {

    final ThemePreview preview;

    PreviewDialogClickListener(ThemePreview preview) {
        this.preview = preview;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Stored on the preview so PreviewHandler, which dismisses preview.progressDialog for
            // every message, can close it.
            preview.progressDialog = Utils.showProgressDialog(preview, preview
                    .getResources().getString(2131427625),
                    preview.getResources().getString(
                            2131427628), true, false);
            new Thread(new ThemeLoadTask(this)).start();
        } else {
            dialog.dismiss();
        }
    }
}
