/*
 * Confirm-button listener that clears the error view, marks more data as available, shows the
 * footer, then sends message 0 to the overview's themeHandler, in that order.
 */
package com.daldato.launcher2.theme;

import android.content.DialogInterface;

/** 提示框确定监听事件 */
class OnlineThemeConfirmListener implements DialogInterface.OnClickListener {

    final OnlineThemeOverviewCallback owner;

    OnlineThemeConfirmListener(OnlineThemeOverviewCallback cb) {
        owner = cb;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.overview.hideErrorView();
        owner.overview.hasMoreFlag = true;
        owner.overview.showFooter();
        owner.overview.themeHandler.sendEmptyMessage(0);
    }
}
