package com.baidu.dx.personalize.ring.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Cached values of one ring list, kept in the preferences file "ring_cache_" + key.
 */
public class RingCache {

    public static HashMap load(Context context, String key) {
        return new HashMap(context.getSharedPreferences("ring_cache_" + key, Context.MODE_PRIVATE).getAll());
    }
}
