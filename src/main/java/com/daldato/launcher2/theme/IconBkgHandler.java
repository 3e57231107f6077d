package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

/** Result of applying an icon background theme: 1 applied, 2 failed; the dialog closes either way. */
class IconBkgHandler extends Handler {
    final ThemePreviewIconBkg preview;

    IconBkgHandler(ThemePreviewIconBkg preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        Utils.dismissProgressDialog(preview.progressDialog);
        switch (msg.what) {
            case 1:
                ToastUtil.showToastResource(preview, R.string.msg_operate_success_iconbkg, Toast.LENGTH_LONG);
                break;
            case 2:
                ToastUtil.showToastResource(preview, R.string.msg_operate_failed_iconbkg, Toast.LENGTH_LONG);
                break;
        }
    }
}
