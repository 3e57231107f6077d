package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.theme.util.Utils;

/**
 * Message 1 unpacks the bundled themes on a thread behind a progress dialog; message 2 (sent when
 * they are unpacked) shows the current theme again and closes the dialog.
 */
class MainHandler extends Handler {

    final Main main;

    MainHandler(Main main) {
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                main.progressDialog = Utils.showProgressDialog(main, main.getResources().getString(2131427626),
                        main.getResources().getString(2131427627), true, false);
                new Thread() {
                    public void run() {
                        ThemeUtils.extractAssetTheme(main);
                        Utils.putPreferenceInt(main, "ASSETS_VERSION", 6);
                        main.mHandler.sendEmptyMessage(2);
                    }
                }.start();
                break;
            case 2:
                main.refreshCurrentTheme();
                Utils.dismissProgressDialog(main.progressDialog);
                break;
            default:
                break;
        }
    }
}
