/*
 * Receives package broadcasts for a LockScreenDetailsActivity and refreshes its details view when
 * needed. A removal always triggers the refresh. Any other action triggers it only if
 * LauncherUtils reports the named package as an installed lock screen.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.content.BroadcastReceiver;
import com.daldato.launcher2.util.LauncherUtils;

class DetailsPackageReceiver extends BroadcastReceiver {
    final LockScreenDetailsActivity detailsActivity;

    DetailsPackageReceiver(LockScreenDetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        // For package broadcasts the data URI has the form package:<name>, so the scheme-specific
        // part is the bare package name.
        final String pkg = uri.getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                || LauncherUtils.isLockScreenInstalled(detailsActivity.getApplicationContext(), pkg)) {
            detailsActivity.detailsView.onResume();
        }
    }
}
