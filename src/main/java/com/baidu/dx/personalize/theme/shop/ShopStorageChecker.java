package com.baidu.dx.personalize.theme.shop;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/** Whether the storage can take a shop download. */
public final class ShopStorageChecker {

    /** Space a download needs at least. */
    static final long MIN_FREE_BYTES = 5L * 1024 * 1024;

    private ShopStorageChecker() {
    }

    public static boolean hasEnoughSpace(Context context) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (Exception e) {
            return false;
        }
    }
}
