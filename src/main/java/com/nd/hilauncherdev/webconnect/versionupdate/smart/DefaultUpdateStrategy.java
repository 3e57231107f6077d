package com.nd.hilauncherdev.webconnect.versionupdate.smart;

import android.content.Context;

/**
 * The smart update through the phone's app store: offered when a store can show this app's page;
 * the store works out the patch, so no patch size is known here.
 */
public class DefaultUpdateStrategy {

    public boolean isAvailable(Context context) {
        return SmartUpdater.storeIntent(context).resolveActivity(context.getPackageManager()) != null;
    }

    /** Tells the callback what is offered: the store's update, without a size. */
    public void loadInfo(Context context, SmartUpdateCallback callback) {
        callback.onInfoReady(new SmartUpdateInfo(false, null, 0));
    }
}
