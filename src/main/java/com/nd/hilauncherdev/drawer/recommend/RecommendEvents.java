package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;

/** What the recommend folders are told. */
public interface RecommendEvents {

    interface RecommendCallback {
        /** Fetches the recommended apps again (for example once a network is back). */
        void onRefresh(Context context);
    }
}
