/*
 * Closes the preview's apply progress dialog for every message it receives, then shows a toast
 * chosen by message code: one resource for 1, another for 2; any other code only closes the
 * dialog.
 */
package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

class IconBkgPreviewHandler extends Handler {

    final OnlineThemeIconBkgPreview preview;

    IconBkgPreviewHandler(OnlineThemeIconBkgPreview preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        Utils.dismissProgressDialog(preview.applyProgressDialog);
        switch (msg.what) {
            case 1:
                ToastUtil.showToastResource(preview,
                        2131427570, Toast.LENGTH_LONG);
                break;
            case 2:
                ToastUtil.showToastResource(preview,
                        2131427571, Toast.LENGTH_LONG);
                break;
        }
    }
}
