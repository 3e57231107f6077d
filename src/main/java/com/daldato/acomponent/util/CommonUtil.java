/*
 * Static helpers that check thread liveness, check external storage state and convert
 * density-independent pixels to pixels.
 */
package com.daldato.acomponent.util;

import android.content.Context;
import android.os.Environment;

public class CommonUtil {
    public static boolean isThreadAlive(Thread th) {
        boolean result = false;
        if (th == null) {
            return result;
        }
        // Any started, unfinished state counts as alive, including BLOCKED and WAITING.
        if (!Thread.State.TERMINATED.equals(th.getState()) && !Thread.State.NEW.equals(th.getState())) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    
    public static boolean isSdCardMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }
    
    public static int dipToPx(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dip * scale + 0.5f);
    }
}
