/*
 * Handles the recommend-theme check broadcast. When the network is available it asks
 * ThemeWidgetManager for themes with code 15 and reports the same code to StatManager. Other
 * actions, and the offline case, do nothing, and any exception is swallowed.
 */
package com.daldato.launcher2.themewidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.stat.StatManager;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.util.Date;

/**
 * 检查新推荐主题的广播接收器
 *
 */
public class ThemeWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // The double negation means: continue only when the action is non-null and equals the
            // check action.
            if (!(action == null || !action.equals("com.daldato.dxhome.intent.CHECK_NEW_RECOMMEND_THEME"))) {
                if(ServerEnvironment.debugEnabled) {
                    Log.i("KMR", "ThemeWidgetReceiver Received At " + new Date());
                }
                if(!BuildUtils.isNetworkAvailable(context)) {
                    if(ServerEnvironment.debugEnabled) {
                        Log.i("KMR", "NetWork Error!");
                    }
                    return;
                }
                
                // 检查新推荐主题
                ThemeWidgetManager.getInstance(context).requestThemes(15);
                StatManager.reportThemeCode(15);
            }
        } catch (Exception e) {
            
        }
    }

}
