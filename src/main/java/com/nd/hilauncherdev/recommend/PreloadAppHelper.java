/*
 * Decides whether a launcher component stands for a recommended or preloaded app that is not yet
 * installed, acts on one, and loads its icon. Each method walks a fixed chain of sources
 * (RecommendManager, DownloadSourceManager, DownloadSourceFinder and the drawer cache) and stops
 * at the first hit.
 */
package com.nd.hilauncherdev.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.drawer.data.DrawerDataCache;
import com.nd.hilauncherdev.kitset.AppStatHelper;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

public class PreloadAppHelper {
    
    /**
     * 是否是预加载app,是则返回true
     */
    public static boolean isPreloadedApp(Context context, ComponentName componentName) {
        // A null context, a null component, an empty package name or an installed package gives
        // false before any source is queried.
        if (context == null || componentName == null || StringUtil.isEmpty((CharSequence)componentName.getPackageName())) {
            return false;
        }
        
        //已经安装了
        if (IntentUtils.isAppInstalled(context, componentName.getPackageName())) {
            return false;
        }
        
        // A match in any one source is enough. The order only decides which lookups run before the
        // first match.
        if (RecommendManager.getInstance().findRecommend(context, componentName) != null) {
            return true;
        }
        
        if (DownloadSourceManager.getInstance().contains(componentName.getPackageName())) {
            return true;
        }
        
        if (DownloadSourceManager.getInstance().isChannelApp(context, componentName.getPackageName())) {
            return true;
        }

        if (DownloadSourceFinder.isExposed(context, componentName.getPackageName(), 2)) {
            return true;
        }

        if (DownloadSourceFinder.isExposed(context, componentName.getPackageName(), 1)) {
            return true;
        }

        if (DownloadSourceFinder.isExposed(context, componentName.getPackageName(), 3)) {
            return true;
        }
        
        if (DrawerDataCache.getInstance().findByPackage(componentName.getPackageName()) != null) {
            return true;
        }

        return false;
    }
    
    /**
     * 去处理预加载app的动作
     */
    public static void removePreloadedApp(Context context, ComponentName componentName) {
        // A recommend entry takes priority. Two specific packages get a removal record with code
        // 110, then openRecommend runs. Without an entry, a package known to DownloadSourceManager
        // is downloaded; any other package is ignored.
        RecommendManager.RecommendMeta meta = RecommendManager.getInstance().findRecommend(context, componentName);
        if (meta != null) {
            if (!StringUtil.isEmpty((CharSequence)meta.packageName)) {
                if ("cn.opda.a.phonoalbumshoushou".equals(meta.packageName)) {
                    AppStatHelper.recordRemove(context, "cn.opda.a.phonoalbumshoushou", 110);
                } else if ("com.meitu.meiyancamera".equals(meta.packageName)) {
                    AppStatHelper.recordRemove(context, "com.meitu.meiyancamera", 110);
                }
            }

            RecommendManager.getInstance().openRecommend(context, meta);
        } else if (DownloadSourceManager.getInstance().contains(componentName.getPackageName())) {
            DownloadSourceManager.getInstance().download(context, componentName.getPackageName());
        } 
    }
    
    /**
     * 加载preloaded app图标
     */
    public static Bitmap loadAppIcon(Context context, ComponentName componentName) {
        Bitmap icon = null;
        // A null component gets the default icon. Otherwise the order is the theme or
        // DownloadSourceFinder lookup in AppIconHelper, then the recommend entry's icon, then
        // DownloadSourceFinder, then the drawer cache, then DownloadSourceManager.
        if (componentName == null) {        	
        	icon = BitmapUtils.getDefaultIcon(context.getResources());
        } else {
        	icon = AppIconHelper.loadAppIcon(context, componentName.getPackageName());
        	if (icon == null) {
				icon = RecommendManager.getInstance().loadIcon(context, RecommendManager.getInstance().findRecommend(context, componentName));
				if (icon == null) {
					icon = DownloadSourceFinder.loadIcon(context, componentName.getPackageName());
					if (icon == null) {
                        ShortcutInfo shortcut = DrawerDataCache.getInstance().findByPackage(componentName.getPackageName());
                        // A drawer bitmap is returned as it is, so DownloadSourceManager is asked
                        // only when the drawer cache has no bitmap for the package.
                        if (shortcut != null && shortcut.iconBitmap != null) {
                            return shortcut.iconBitmap;
                        }
						icon = DownloadSourceManager.getInstance().loadIcon(componentName, context.getResources());
					}
				}
			}
        }
        
        return icon;
    }
}
