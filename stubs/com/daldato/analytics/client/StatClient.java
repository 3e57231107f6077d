// Stand-in for the maker's analytics client (closed SDK): keeps logged records in memory, sends nothing.
package com.daldato.analytics.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatClient {
    private final List<String> records = new ArrayList<String>();

    public static StatClient create(Context context) {
        return new StatClient();
    }

    public synchronized void log(String key, String value, int count) {
        records.add(key + "=" + value + "x" + count);
    }

    public synchronized void log(String key, int type, int count, Object value) {
        records.add(key + "=" + value + "x" + count);
    }

    public synchronized void log(String key, int type, String value) {
        records.add(key + "=" + value);
    }

    public synchronized void logCounter(String key, int count) {
        records.add(key + "+" + count);
    }

    /** Nothing is sent: the records are dropped. */
    public synchronized void flushData() {
        records.clear();
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<String>(records);
    }

    public synchronized void destroy() {
        records.clear();
    }
}
