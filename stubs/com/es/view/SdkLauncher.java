// Stand-in for the exchange ad SDK's page launcher (closed SDK): no SDK pages are carried, so the listener hears of no ads.
package com.es.view;

import android.content.Context;

import com.es.ads.AdRequest;
import com.es.ads.LoadListener;

public class SdkLauncher {
    public static void start(Context context, AdRequest request, LoadListener listener) {
        if (listener != null) {
            listener.onLoaded(0, null);
        }
    }
}
