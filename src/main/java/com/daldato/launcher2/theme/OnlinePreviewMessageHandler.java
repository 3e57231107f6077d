package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

class OnlinePreviewMessageHandler extends Handler {
    final OnlineThemePreview preview;

    OnlinePreviewMessageHandler(OnlineThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        // Closes the progress dialog for any message, including codes this handler does not
        // otherwise handle.
        Utils.dismissProgressDialog(preview.progressDialog);
        switch (msg.what) {
            case 1:
                ToastUtil.showToastResource(preview, 2131427574, Toast.LENGTH_LONG);
                break;
            case 2:
                ToastUtil.showToastResource(preview, 2131427575, Toast.LENGTH_LONG);
                break;
            // Messages 3 and 4 report a cache clear. Both refresh the state, whether the clear
            // succeeded or failed.
            case 3:
                ToastUtil.showToastResource(preview, R.string.msg_clear_all_cache_success, Toast.LENGTH_LONG);

                preview.updateButtons();
                break;
            case 4:
                ToastUtil.showToastResource(preview, R.string.msg_clear_all_cache_failed, Toast.LENGTH_LONG);
                preview.updateButtons();
                break;
        }
    }
}
