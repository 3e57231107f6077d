package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.theme.util.Utils;

class OverviewMessageHandler extends Handler {
    final ThemeOverviewWallPaper paper;

    OverviewMessageHandler(ThemeOverviewWallPaper paper) {
        this.paper = paper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 opens a progress dialog and starts ThemeHandler. Message 2 initialises the
            // themes, shows them, then closes that dialog.
            case 1:
                paper.progressDialog = Utils.showProgressDialog(paper, paper
                        .getResources().getString(2131427626),
                        paper.getResources().getString(2131427627), true, false);
                new ThemeHandler(this).start();
                break;
            case 2:
                ThemeUtils.init(paper);
                paper.reloadContent();
                Utils.dismissProgressDialog(paper.progressDialog);
                break;
        }
    }
}
