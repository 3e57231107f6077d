package com.nd.hilauncherdev.webconnect.versionupdate.smart;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts a smart update: opens this app's page in the phone's app store.
 */
public class SmartUpdater {

    static Intent storeIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void startUpdate(Context context, SmartUpdateInfo info) {
        try {
            context.startActivity(storeIntent(context));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
