/*
 * Receives result messages for the classic wallpaper preview and closes the preview's progress
 * dialog on every message, including unknown codes. It then shows a long toast only for codes 1
 * and 2. The no-argument Handler constructor ties it to the Looper of the thread that creates it.
 */
package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

class ClassicPreviewHandler extends Handler {

    final ThemePreviewWallPaperClassic preview;

    ClassicPreviewHandler(ThemePreviewWallPaperClassic preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        Utils.dismissProgressDialog(preview.progressDialog);
        switch (msg.what) {
            case 1:
                ToastUtil.showToastResource(preview, 2131427568,
                        Toast.LENGTH_LONG);
                break;

            case 2:
                ToastUtil.showToastResource(preview, 2131427569,
                        Toast.LENGTH_LONG);
                break;

            default:
                break;
        }
    }
}
