package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.ClassifyItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ListResult;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.WallpaperApi;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.cache.WallpaperCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the wallpaper server for its categories, the styles the swap wallpaper picks from, and
 * tells the screen's callback on the screen's thread.
 */
class RequestStylesRunnable implements Runnable {

    final WallpaperStyleActivity activity;

    RequestStylesRunnable(WallpaperStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ListResult result = WallpaperApi.fetchHomeWallpapers(activity);
        final List<WallpaperCache.WallpaperType> types = new ArrayList<WallpaperCache.WallpaperType>();
        if (result != null && result.getBaseResponse().isSuccess()) {
            for (Object item : result.items) {
                if (item instanceof ClassifyItem) {
                    ClassifyItem category = (ClassifyItem) item;
                    WallpaperCache.WallpaperType type = new WallpaperCache.WallpaperType();
                    type.id = category.id;
                    type.name = ThemeDataManager.isChineseLocale() || category.nameEn == null ? category.name : category.nameEn;
                    type.imageUrl = category.iconUrl;
                    types.add(type);
                }
            }
        }
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (types.isEmpty()) {
                    activity.cache.getCallback().onRequestFail();
                } else {
                    activity.cache.getCallback().onRequestSuccess(types);
                }
            }
        });
    }
}
