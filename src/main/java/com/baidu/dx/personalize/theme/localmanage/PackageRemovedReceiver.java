package com.baidu.dx.personalize.theme.localmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands a package removal to the detail screen. */
class PackageRemovedReceiver extends BroadcastReceiver {
    final LocalManagerDetailActivity activity;

    PackageRemovedReceiver(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleIntent(intent);
    }
}
