/*
 * On each broadcast, reads the package name from the scheme-specific part of the intent's data
 * URI. It deletes the private file named after that package plus .apk, so the intent must carry a
 * data URI.
 */
package com.daldato.launcher2.themewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * widget删除安装包的receiver
 */
class UninstallReceiver extends BroadcastReceiver {

    final ThemeWidgetDetailView widgetView;

    UninstallReceiver(ThemeWidgetDetailView view) {
        widgetView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 删除安装包
        String pkgName = intent.getData().getSchemeSpecificPart();
        widgetView.getContext().deleteFile(pkgName + ".apk");
    }
}
