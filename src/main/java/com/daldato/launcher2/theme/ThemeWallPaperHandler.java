/*
 * Handler for the classic wallpaper overview, paired with AssetsInitThread. Message 1 shows a
 * progress dialog stored on the host and starts that thread, which sends message 2 to the host's
 * mHandler when done. Message 2 initialises ThemeUtils, reloads content and dismisses the dialog.
 */
package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.theme.util.Utils;

/** 主题壁纸主Activity消息响应Handler */
class ThemeWallPaperHandler extends Handler {

    final ThemeOverviewWallPaperClassic host;

    ThemeWallPaperHandler(ThemeOverviewWallPaperClassic host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                host.progressDialog = Utils.showProgressDialog(host, host
                        .getResources().getString(2131427626),
                        host.getResources().getString(
                                2131427627), true, false);
                new AssetsInitThread(this).start();
                break;
            case 2:
                // Runs only after extraction has finished, and before the content reload that
                // depends on it.
                ThemeUtils.init(host);
                host.reloadContent();
                Utils.dismissProgressDialog(host.progressDialog);
                break;
            default:
                break;
        }
    }
}
