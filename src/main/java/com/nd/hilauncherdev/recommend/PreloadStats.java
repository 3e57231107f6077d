/*
 * Static helpers that send preload statistics events, most of them labelled with the apk name and
 * the delivery value joined by an underscore, so app and wifi give app_wifi. Finish and click
 * events also store the current time for that apk in launcher settings, which keeps the last
 * preload time per package.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class PreloadStats {

    /**
     * 预加载开始统计
     */
    public static void reportPreloadStart(Context context, String apkName, String deliver){
        StatisticsReporter.submitEventLabel(context, 14071601, apkName + "_" + deliver);
    }

    /**
     * 预加载完成统计
     */
    public static void reportPreloadFinish(Context context, String apkName, String deliver){
        StatisticsReporter.submitEventLabel(context, 14071602, apkName + "_" + deliver);
        // Finishing with a delivery of wifi stores no time. Any other delivery value, null
        // included, stores it.
        if(!"wifi".equals(deliver)){
            LauncherSettings.getInstance().setPreloadTime(apkName, System.currentTimeMillis());
        }
    }

    /**
     * 预加载点击统计
     */
    public static void reportPreloadClick(Context context, String apkName, String deliver){
        StatisticsReporter.submitEventLabel(context, 14071603, apkName + "_" + deliver);
        LauncherSettings.getInstance().setPreloadTime(apkName, System.currentTimeMillis());
    }

    /**
     * 预加载安装统计
     */
    public static void reportPreloadResult(Context context, String apkName, String deliver){
        // A delivery of -1 drops the suffix, so the label is the bare apk name.
        if("-1".equals(deliver)){
            StatisticsReporter.submitEventLabel(context, 14071604, apkName);
        } else {
            StatisticsReporter.submitEventLabel(context, 14071604, apkName + "_" + deliver);
        }
    }
}
