package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

/**
 * Reports the result of an icon operation: what 1 shows the success toast, 2 the failure toast.
 */
class IconMessageHandler extends Handler {
    final ThemePreviewIcon icon;

    IconMessageHandler(ThemePreviewIcon icon) {
        this.icon = icon;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, including unknown codes, so the progress dialog closes whatever
        // the result.
        Utils.dismissProgressDialog(icon.progressDialog);
        switch (msg.what) {
            case 1:
                ToastUtil.showToastResource(icon, R.string.msg_operate_success_icon, Toast.LENGTH_LONG);
                break;
            case 2:
                ToastUtil.showToastResource(icon, R.string.msg_operate_failed_icon, Toast.LENGTH_LONG);
                break;
        }
    }
}
