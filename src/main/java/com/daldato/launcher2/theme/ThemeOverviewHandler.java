/*
 * Handler that runs the theme overview's asset refresh in two steps. Message 1 shows a progress
 * dialog stored on the overview and starts AssetsVersionThread. Message 2 reloads the overview's
 * content and then dismisses that dialog. Other codes are ignored.
 */
package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.theme.util.Utils;

/** 主题主Activity消息响应Handler */
class ThemeOverviewHandler extends Handler {

    final ThemeOverview overview;

    ThemeOverviewHandler(ThemeOverview overview) {
        this.overview = overview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                overview.progressDialog = Utils.showProgressDialog(overview, overview
                        .getResources().getString(2131427626),
                        overview.getResources().getString(
                                2131427627), true, false);
                new AssetsVersionThread(this).start();
                break;
            case 2:
                // Content is reloaded before the dialog closes.
                overview.reloadContent();
                Utils.dismissProgressDialog(overview.progressDialog);
                break;
            default:
                break;
        }
    }
}
