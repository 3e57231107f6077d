/*
 * Creates one EventDatabase per name on the first request and keeps it in a map, so later requests
 * for that name return the same instance.
 */
package com.daldato.stat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class SessionCache
{
    private final Context mContext;
    private final Map sessions;

    public SessionCache(Context context)
    {
        mContext = context;
        sessions = new HashMap();
    }

    /**
     * Two different names always give two separate databases, all built with the same context.
     */
    public EventDatabase getSession(String s)
    {
        EventDatabase session;
        if (sessions.containsKey(s))
            session = (EventDatabase)sessions.get(s);
        else
        {
            session = new EventDatabase(mContext, s);
            sessions.put(s, session);
        }
        return session;
    }
}
