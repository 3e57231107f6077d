package com.baidu.dx.personalize.theme.shop.util;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.ShopUtils;

import java.io.File;

/**
 * What the shop keeps in its caches.
 */
public class ShopCacheUtil {

    /** Whether the shop has cached previews (pictures) to show without downloading. */
    public static boolean hasCachedPreview(Context context) {
        String[] files = new File(ShopUtils.IMAGE_CACHE_DIR).list();
        return files != null && files.length > 0;
    }
}
