package com.nd.hilauncherdev.kitset.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The data of intents that open a web page.
 */
public final class IntentDataUtils {

    private IntentDataUtils() {
    }

    /** Makes url the intent's data; an empty url leaves the intent as it is. */
    public static void setIntentData(Intent intent, String url) {
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
    }
}
