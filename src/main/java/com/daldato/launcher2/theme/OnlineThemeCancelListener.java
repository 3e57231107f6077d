/*
 * Dialog cancel listener that finishes the online theme overview, reached through its callback
 * owner, whenever the dialog is cancelled.
 */
package com.daldato.launcher2.theme;

import android.content.DialogInterface;

/** 提示框取消监听事件 */
class OnlineThemeCancelListener implements DialogInterface.OnCancelListener {

    final OnlineThemeOverviewCallback owner;

    OnlineThemeCancelListener(OnlineThemeOverviewCallback cb) {
        owner = cb;
    }

    public void onCancel(DialogInterface dialog) {
        owner.overview.finish();
    }
}
