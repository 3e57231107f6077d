package com.baidu.dynamicloader.cache;

import android.content.Context;
import android.content.pm.PackageParser;

import com.baidu.dynamicloader.activity.PluginLayoutHelper;

/**
 * The theme a plug-in's manifest gives a screen (its application's when the screen has none).
 */
public class PluginThemeResolver {
    public int getThemeId(Context context, String dexPath, String className) {
        PackageParser.Package pkg = PluginLayoutHelper.getPackageInfo(dexPath).getPackage();
        if (pkg == null) {
            return 0;
        }
        for (PackageParser.Activity activity : pkg.activities) {
            if (activity.className.equals(className) && activity.info.theme != 0) {
                return activity.info.theme;
            }
        }
        return pkg.applicationInfo.theme;
    }
}
