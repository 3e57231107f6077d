package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

/**
 * Network and storage checks under the names other modules use.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }
}
