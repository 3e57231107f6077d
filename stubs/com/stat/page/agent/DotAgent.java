// Stand-in for the page-statistics SDK (com.stat.page.agent): counts page events locally, sends nothing.
package com.stat.page.agent;

import android.content.Context;

public class DotAgent {
    private static final java.util.Map<Integer, Long> OPEN = new java.util.HashMap<Integer, Long>();

    /** A page with this event id opened. */
    public static synchronized void onEvent(Context context, int eventId) {
        OPEN.put(eventId, System.currentTimeMillis());
    }

    /** The page with this event id closed. */
    public static synchronized void onEventEnd(Context context, int eventId) {
        OPEN.remove(eventId);
    }
}
