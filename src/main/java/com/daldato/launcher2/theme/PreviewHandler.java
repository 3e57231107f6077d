/*
 * Handler that reports theme preview results. Every message first dismisses the preview's progress
 * dialog. Codes 1 to 4 then each show a long toast from a string resource, and code 3 also removes
 * the current theme first. Any other code only dismisses the dialog.
 */
package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

/** 主题预览主Activity消息响应Handler */
class PreviewHandler extends Handler {

    final ThemePreview preview;

    PreviewHandler(ThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        Utils.dismissProgressDialog(preview.progressDialog);
        switch (msg.what) {
            case 1:
                ToastUtil.showToastResource(preview, 2131427574,
                        Toast.LENGTH_LONG);
                break;
            case 2:
                ToastUtil.showToastResource(preview, 2131427575,
                        Toast.LENGTH_LONG);
                break;
            case 3:
                // ThemeFileDeleteThread sends code 3 after deleting the current theme's zip, so
                // removal follows the file deletion.
                preview.removeCurrentTheme();
                ToastUtil.showToastResource(preview, 2131427616,
                        Toast.LENGTH_LONG);
                break;
            case 4:
                ToastUtil.showToastResource(preview,
                        2131427617, Toast.LENGTH_LONG);
                break;
            default:
                break;
        }
    }
}
