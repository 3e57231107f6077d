/*
 * Dialog button listener that finishes the online theme overview reached through its callback
 * owner, whichever button was pressed.
 */
package com.daldato.launcher2.theme;

import android.content.DialogInterface;

/** 对话框取消监听事件 */
class PreviewCancelClickListener implements DialogInterface.OnClickListener {

    final OnlineThemeOverviewCallback owner;

    PreviewCancelClickListener(OnlineThemeOverviewCallback cb) {
        owner = cb;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.overview.finish();
    }

}
