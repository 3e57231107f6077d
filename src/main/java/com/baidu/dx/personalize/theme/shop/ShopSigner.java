package com.baidu.dx.personalize.theme.shop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Paces the requests to the launcher's servers: a request that refreshes downloaded data is due
 * at most once a day.
 */
public final class ShopSigner {

    static final long REFRESH_INTERVAL = 24L * 60 * 60 * 1000;
    private static final String PREFS = "shop_signer";
    private static final String KEY_LAST_REFRESH = "last_refresh";

    private ShopSigner() {
    }

    /** True, and the time noted, when a day has passed since it last said true (or it never did). */
    public static boolean shouldRefresh(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_LAST_REFRESH, 0L);
        if (last != 0L && now - last < REFRESH_INTERVAL && now >= last) {
            return false;
        }
        prefs.edit().putLong(KEY_LAST_REFRESH, now).commit();
        return true;
    }
}
