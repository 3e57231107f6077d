package com.baidu.dx.personalize.lock.dxlock;

import android.content.Context;

/**
 * What the launcher knows of the lock screen app: its lock state as the app last reported it.
 */
public class DxLockChecker {

    static final String PREFS = "dx_lock_settings";
    static final String KEY_LOCK_STATE = "lock_state";

    /** Keeps the lock state that the lock service reported. */
    public static void updateLockState(Context context, int state) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LOCK_STATE, state).commit();
    }
}
