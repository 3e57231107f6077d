package com.nd.hilauncherdev.myphone.mycleaner;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** Opens the cleaner. */
public final class MyCleanerHelper {

    private MyCleanerHelper() {
    }

    /** Starts the cleaner screen (MyCleanerActivity, which hosts the cleaner plug-in) in its own task. */
    public static void startCleaner(Context context) {
        Intent intent = new Intent(context, MyCleanerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(context, intent);
    }
}
