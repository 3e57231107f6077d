package com.daldato.launcher2.themewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package was added, removed or changed: the detail screen checks its themes' states again. */
class PackageChangeReceiver extends BroadcastReceiver {

    final ThemeWidgetDetailActivity activity;

    PackageChangeReceiver(ThemeWidgetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.detailView.refreshData2();
    }
}
