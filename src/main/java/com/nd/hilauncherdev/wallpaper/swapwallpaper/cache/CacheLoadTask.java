/*
 * Builds the wallpaper list that the swap screen shows and applies the first unused wallpaper. It
 * runs on a worker thread. It reads the selected type id from prefs and queries the local database
 * for unused wallpapers and for all wallpapers in that scope. Cleanup runs at most about once a
 * minute unless a one-key delete is pending: surplus rows are deleted here, and old files are
 * trimmed by CacheCleanTask on another thread. When nothing unused is left and the network is up,
 * it fetches a remote batch, stores the new entries and queries again. Every failure goes to
 * owner.notifyLoadFailed.
 */
package com.nd.hilauncherdev.wallpaper.swapwallpaper.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.db.WallpaperDbHelper;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ThumbnailHelper;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.model.WallpaperResult;

import java.util.List;

/**
 * Background task that builds the wallpaper cache for the swap
 * wallpaper screen.
 */
class CacheLoadTask implements Runnable {

    final VideoPlaybackListener owner;
    final SharedPreferences prefs;
    final Context context;
    final Handler handler;
    final int position;

    CacheLoadTask(
            VideoPlaybackListener owner,
            SharedPreferences prefs,
            Context context,
            Handler handler,
            int position) {

        this.owner = owner;
        this.prefs = prefs;
        this.context = context;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void run() {
        // This static flag is shared through VideoPlaybackListener. This method clears it only on
        // its failure paths; the success path leaves it set after applyWallpaper.
        VideoPlaybackListener.loading = true;

        String extraParam = "";
        // "0" means all wallpapers. Any other value is a comma-separated id list: "3,7" gives
        // extraParam "&Tagid=3|7" and typeIds ["3","7"], which are also used as the query
        // arguments.
        String typeId = prefs.getString("wallpaper_type_id", "0");

        String initSql;
        String queryAllSql;
        String[] typeIds;
        String[] filterArgs;
        String[] queryAllArgs;
        if (typeId.equals("0")) {
            // 显示全部壁纸
            initSql = "select * from Wallpaper where isUsed=? order by id";
            typeIds = null;
            filterArgs = new String[]{"0"};

            queryAllSql = "select * from Wallpaper where 1=1 order by id";
            queryAllArgs = new String[0];
        } else {
            // 显示对应分类壁纸
            extraParam = "&Tagid=" + typeId.replace(",", "|");
            typeIds = typeId.split(",");

            initSql = "select * from Wallpaper where isUsed='0' and typeId in("
                    + VideoPlaybackListener.buildTypeIdList(owner, typeIds) + ")order by id";

            queryAllSql = "select * from Wallpaper where typeId in("
                    + VideoPlaybackListener.buildTypeIdList(owner, typeIds) + ")";

            filterArgs = typeIds;
            queryAllArgs = typeIds;
        }

        // unusedList holds the candidates to show. allList is later passed to filterNew so that
        // remote items already stored are not inserted again.
        owner.unusedList =
                WallpaperDbHelper.query(context, initSql, filterArgs);
        owner.allList = WallpaperDbHelper.query(context, queryAllSql,
                queryAllArgs);

        owner.deleteOneKey = prefs.getBoolean("delete_one_key_wpaper",
                false);
        long cleanTime = owner.settings.getLong("limit_cache_sp_time",
                -1L);
        // Cleanup runs when no time was ever recorded, when more than 60 000 ms have passed since
        // the last run, or when a one-key delete was requested.
        if (cleanTime == -1 ||
                (System.currentTimeMillis() - cleanTime) > 60 * 1000
                || owner.deleteOneKey) {
            String cacheNum = prefs.getString("wallpaper_cache_size",
                    "50");
            // The localized "unlimited" choice skips all trimming. Any other stored value must
            // parse as an int, or parseInt throws.
            if (!cacheNum.equals(context.getString(R.string.swap_wallpaper_unlimited))) {
                // limitCache is also handed to CacheCleanTask, which trims the cached files on
                // another thread and resets the delete-one-key flag.
                int limitCache = Integer.parseInt(cacheNum);
                List<WallpaperItem> list =
                        WallpaperDbHelper.query(context,
                                "select * from Wallpaper where 1=1 order by id", new String[0]);

                // 删除超出缓存上限的记录
                if (list != null && (list.size() - limitCache) > 0) {
                    // Removes only the surplus rows. For example, 60 rows with a limit of 50
                    // deletes the rows returned by "limit 10".
                    WallpaperDbHelper.execSql(context, String.format(
                            "delete from Wallpaper where id in(select id from Wallpaper limit '%s')",
                            (list.size() - limitCache)));
                }

                // Delete cache
                ThreadUtil.execute(new CacheCleanTask(this, limitCache));
            }
        }

        // A remote fetch happens only when no unused local wallpaper remains and a network is
        // available; otherwise the local list is used as is.
        if ((owner.unusedList == null || owner.unusedList.size() < 1)
                && ThumbnailHelper.isNetworkAvailable(context)) {
            WallpaperResult loadResult =
                    owner.requestWallpapers(extraParam);
            // A null response is turned into result code -1, so the single non-zero check below
            // covers both a missing result and an error code.
            if (loadResult == null) {
                loadResult = new WallpaperResult();
                loadResult.setResultCode(-1);
            }
            if (loadResult.getResultCode() != 0) {
                owner.notifyLoadFailed(context, handler, position);
                VideoPlaybackListener.loading = false;
                return;
            }

            // An empty or null remote list is also a failure, handled in the else branch.
            owner.remoteList = loadResult.getWallpapers();
            if (owner.remoteList != null && owner.remoteList.size() > 0) {
                if (typeId.equals("0")) {
                    initSql = String.format(
                            "select * from Wallpaper where isUsed='%s' order by id", 0);
                } else {
                    initSql = "select * from Wallpaper where isUsed='0' and typeId in("
                            + VideoPlaybackListener.buildTypeIdList(owner, typeIds) + ")order by id";
                }

                // insert database
                WallpaperDbHelper.insert(context, owner.filterNew(owner.remoteList, owner.allList),
                        WallpaperUtils.getWallpaperDirPath());

                // Re-reads the unused list after the insert. In the "0" case typeIds is null and
                // the SQL has no placeholders.
                owner.unusedList = WallpaperDbHelper.query(context, initSql,
                        typeIds);
            } else {
                owner.notifyLoadFailed(context, handler, position);
                VideoPlaybackListener.loading = false;
                return;
            }
        }

        if (owner.unusedList != null && owner.unusedList.size() > 0) {
            // The first unused row, in id order, becomes the current wallpaper and is applied.
            owner.currentWallpaper = owner.unusedList.get(0);
            owner.applyWallpaper(context, handler, position, owner.currentWallpaper);
        } else {
            owner.notifyLoadFailed(context, handler, position);
            VideoPlaybackListener.loading = false;
        }
    }
}
