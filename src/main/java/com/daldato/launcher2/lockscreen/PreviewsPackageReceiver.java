/*
 * Receives package broadcasts for a LockScreenPreviewsActivity and reloads its previews view when
 * needed. A removal always triggers the reload. Any other action triggers it only if LauncherUtils
 * reports the named package as an installed lock screen.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.content.BroadcastReceiver;
import com.daldato.launcher2.util.LauncherUtils;

class PreviewsPackageReceiver extends BroadcastReceiver {
    final LockScreenPreviewsActivity previewsActivity;

    PreviewsPackageReceiver(LockScreenPreviewsActivity previewsActivity) {
        this.previewsActivity = previewsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        // The data URI has the form package:<name>, so this yields the bare package name.
        final String pkg = uri.getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                || LauncherUtils.isLockScreenInstalled(previewsActivity.getApplicationContext(), pkg)) {
            previewsActivity.previewsView.onResume();
        }
    }
}
