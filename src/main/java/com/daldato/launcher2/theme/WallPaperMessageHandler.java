package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

/**
 * Reports the result of a wallpaper operation: what 1 is success, 2 is failure, and other codes
 * only close the dialog.
 */
class WallPaperMessageHandler extends Handler {
    final ThemePreviewWallPaper paper;

    WallPaperMessageHandler(ThemePreviewWallPaper paper) {
        this.paper = paper;
    }

    @Override
    public void handleMessage(Message msg) {
        // Closes the progress dialog for every message code.
        Utils.dismissProgressDialog(paper.progressDialog);
        switch (msg.what) {
            case 1:
                ToastUtil.showToastResource(paper, R.string.msg_operate_success_wallpaper, Toast.LENGTH_LONG);
                break;
            case 2:
                ToastUtil.showToastResource(paper, R.string.msg_operate_failed_wallpaper, Toast.LENGTH_LONG);
                break;
        }
    }
}
