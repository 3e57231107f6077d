package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;

import java.lang.reflect.Field;

/**
 * Gives an ActivityGroup another LocalActivityManager (the platform keeps it in a private field).
 */
public class ActivityGroupUtil {
    public static void setLocalActivityManager(ActivityGroup group, LocalActivityManager manager) {
        try {
            Field field = ActivityGroup.class.getDeclaredField("mLocalActivityManager");
            field.setAccessible(true);
            field.set(group, manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
