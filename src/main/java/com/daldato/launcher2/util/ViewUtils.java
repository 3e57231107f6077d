/*
 * Calls View.isHardwareAccelerated through reflection so the code still runs on platforms without
 * that method: the lookup happens once in the static initializer, and the answer is false when the
 * method is absent or the call fails.
 */
package com.daldato.launcher2.util;

import android.view.View;

import java.lang.reflect.Method;

public class ViewUtils {
    static Method isHardwareAcceleratedMethod = null;

    static {
        try {
            isHardwareAcceleratedMethod = View.class.getDeclaredMethod("isHardwareAccelerated");
        } catch (NoSuchMethodException e) {
        }
    }

    public static boolean isHardwareAccelerated(View view) {
        if (isHardwareAcceleratedMethod != null) {
            try {
                Object obj = isHardwareAcceleratedMethod.invoke(view, (Object[])null);
                return ((Boolean)obj).booleanValue();
            } catch (Exception e) {
            }
        }

        return false;
    }
}
