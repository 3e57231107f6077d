/*
 * Static entry points that report whether a launcher component is a recommended placeholder,
 * remove it, and load its icon. Each method checks three sources in a fixed order.
 * RecommendManager's list matches on package and activity, then RecommendCache and
 * ExtraRecommendSource match on package alone. The first source that knows the component decides
 * the outcome.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.kitset.AnalysisHelper;
import com.nd.hilauncherdev.kitset.util.AppPackageUtil;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;

/**
 * 对外接口，外部所调用请全部经过此类，
 * 避免外部调用逻辑太过繁琐。
 */
public class RecommendHelper {

    /**
     * 是否推荐应用
     */
    public static boolean isRecommendApp(Context context, ComponentName main) {
        if (context == null || main == null) {
            return false;
        }

        // An app that is already installed is never treated as recommended, whichever source lists
        // it.
        if (StringUtil.isEmpty(main.getPackageName())
                || AppPackageUtil.isInstalled(context, main.getPackageName())) {
            return false;
        }

        // Only this lookup also needs the activity class to match; the cache and extra source
        // compare the package name only.
        if (RecommendManager.getInstance().findRecommend(context, main) != null) {
            return true;
        }

        else if (RecommendCache.getInstance().hasCache(context, main.getPackageName())) {
            return true;
        }

        else if (ExtraRecommendSource.getInstance().contains(main.getPackageName())) {
            return true;
        }

        return false;
    }

    /**
     * 删除推荐应用图标
     */
    public static void removeRecommendApp(Context context, ComponentName main) {
        // Only the first matching source is acted on; for a manager entry, the two hard-coded
        // packages are reported with value 110 before handleRecommendClick decides what to show.
        RecommendMeta recommend = RecommendManager.getInstance().findRecommend(context, main);
        if (recommend != null) {
            // 上报应用删除
            if (!StringUtil.isEmpty(recommend.packageName)) {
                if ("cn.opda.a.phonoalbumshoushou".equals(recommend.packageName)) {
                    AnalysisHelper.reportAnalysis(context, "cn.opda.a.phonoalbumshoushou", 110);
                } else if ("com.meitu.meiyancamera".equals(recommend.packageName)) {
                    AnalysisHelper.reportAnalysis(context, "com.meitu.meiyancamera", 110);
                }
            }

            RecommendManager.getInstance().handleRecommendClick(context, recommend);
        }

        else if (RecommendCache.getInstance().hasCache(context, main.getPackageName())) {
            RecommendCache.getInstance().removeCache(context, main.getPackageName());

        }

        else if (ExtraRecommendSource.getInstance().contains(main.getPackageName())) {
            ExtraRecommendSource.getInstance().removeExtra(context,main.getPackageName());
        }
    }

    /**
     * 加载推荐应用的图标
     */
    public static Bitmap getRecommendIcon(Context context, ComponentName main) {
        Bitmap iconBmp = null;

        // A null component gets the default icon, but context must still be non-null because its
        // resources are read.
        if (main == null) {
            return BitmapUtils.getDefaultIcon(context.getResources());
        }

        // The cached icon comes first, then the manager's asset or private-file icon (null when no
        // recommendation matches, since loadRecommendIcon accepts null), then the extra source.
        iconBmp = RecommendCache.loadCachedIcon(context, main.getPackageName());
        if (iconBmp == null) {
            iconBmp = RecommendManager.getInstance().loadRecommendIcon(context,
                    RecommendManager.getInstance().findRecommend(context, main));

            if (iconBmp == null)
                iconBmp = ExtraRecommendSource.getInstance().loadIcon(main, context.getResources());
        }

        return iconBmp;
    }
}
