/*
 * Opens activities from intents built by UriIntents, and sends every launch through
 * startActivitySafely. A failed launch is therefore logged instead of reaching the caller. The
 * URI, type and ID variants differ only in which UriIntents builder makes the intent.
 */
package com.baidu.dx.personalize.theme;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.dx.personalize.uri.UriIntents;

/**
 * 
 * <br>功能简述:打开通用Activity
 */
public class ActivityStarter {
    public static final String TAG = ActivityStarter.class.getSimpleName();
    
    //Action web
    public static void startActivityFromUri(Context context, String uri, String jsonData){
        startActivitySafely(context, UriIntents.buildNetPlanWebIntent(context, uri, jsonData));
    }
    
    /**
     * 打开Activity，失败时只记录日志
     * 
     * @param activity
     * @param intent
     */
    public static void startActivitySafely(Context activity, Intent intent) {
        // Any exception from startActivity is caught here, such as ActivityNotFoundException when
        // nothing resolves the intent. The caller gets no signal that nothing opened.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "开打Activity失败");
            e.printStackTrace();
        }
    }
    
    /**
     * 按类型打开业务入口
     * 
     * @param context
     * @param type
     * @param flag
     */
    public static void startActivityForType(Context context, String type, int flag) {
        startActivitySafely(context,
                UriIntents.buildThemeTagIntent(context, type, flag));
    }
    
    /**
     * 按ID打开业务入口
     * 
     * @param context
     * @param id
     * @param flag
     */
    public static void startActivityForId(Context context, String id, int flag) {
        startActivitySafely(context,
                UriIntents.buildThemeDetailIntent(context, id, flag));
    }
    
}
