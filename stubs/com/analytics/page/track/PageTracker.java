// Stand-in for the analytics SDK's page tracker (closed SDK): it keeps the start time of each open page and logs its duration when it ends.
package com.analytics.page.track;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PageTracker {

    private static final Map<Integer, Long> starts = new HashMap<Integer, Long>();

    public static synchronized void onPageStart(Context context, int pageId) {
        starts.put(pageId, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(Context context, int pageId) {
        Long start = starts.remove(pageId);
        if (start != null) {
            Log.d("PageTracker", "page " + pageId + " shown " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
