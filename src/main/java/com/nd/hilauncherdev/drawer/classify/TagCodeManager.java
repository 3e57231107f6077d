package com.nd.hilauncherdev.drawer.classify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.List;

/**
 * The category tag of each installed app, as the app declares it to the system
 * (ApplicationInfo.category: game, audio, video, image, social, news, maps, productivity).
 */
class TagCodeManager {

    private static TagCodeManager instance;

    static synchronized TagCodeManager getInstance(Context context) {
        if (instance == null)
            instance = new TagCodeManager();
        return instance;
    }

    /** Package name to tag code, for the installed apps that declare a category. */
    HashMap loadTagCodes(Context context) {
        HashMap codes = new HashMap();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return codes;
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : apps) {
            if (app.category != ApplicationInfo.CATEGORY_UNDEFINED)
                codes.put(app.packageName, Integer.valueOf(app.category));
        }
        return codes;
    }

    /** The name the system gives the tag, or null for an unknown tag. */
    static String getTagName(Context context, int code) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return null;
        CharSequence title = ApplicationInfo.getCategoryTitle(context, code);
        return title == null ? null : title.toString();
    }
}
