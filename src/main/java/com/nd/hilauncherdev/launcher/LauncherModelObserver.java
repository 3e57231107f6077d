/*
 * Works like AppModelObserver but for an application-like wrapper: each observed change reloads
 * its model against the wrapped Application, with all three flags false.
 */
package com.nd.hilauncherdev.launcher;

import android.database.ContentObserver;
import android.os.Handler;

class LauncherModelObserver extends ContentObserver {

    final BaseLauncherApplicationLike launcherLike;

    LauncherModelObserver(BaseLauncherApplicationLike like, Handler handler) {
        super(handler);
        launcherLike = like;
    }

    @Override
    public void onChange(boolean selfChange) {
        launcherLike.mModel.reload(launcherLike.getApplication(), false, false, false);
    }
}
