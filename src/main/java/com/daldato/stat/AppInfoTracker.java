package com.daldato.stat;

import android.content.Context;

/** Reads the reporting app's own name, version and install times once the reporter starts. */
final class AppInfoTracker {
    private final Context mContext;
    private BaseAppInfo appInfo;

    AppInfoTracker(Context context) {
        mContext = context;
    }

    void start() {
        if (appInfo == null) {
            appInfo = new BaseAppInfo(mContext.getPackageName(), mContext,
                    DragCallback.getTertiarySource(mContext));
        }
    }

    BaseAppInfo getAppInfo() {
        return appInfo;
    }
}
