package com.nd.hilauncherdev.wallpaper.swapwallpaper.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.db.WallpaperDbHelper;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.TagItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ListResult;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.WallpaperApi;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.engine.WallpaperSwapper;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.model.WallpaperResult;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The swap wallpaper store: fetches the pictures the wallpaper styles screen shows. */
public class VideoPlaybackListener {

    private static VideoPlaybackListener instance;

    public static synchronized VideoPlaybackListener getInstance() {
        if (instance == null) {
            instance = new VideoPlaybackListener();
        }
        return instance;
    }

    /** Downloads the picture at the URL into the file; false when it fails. */
    public boolean download(URL url, String path) {
        return FileUtil.download(url.toString(), path);
    }

    /** True while a CacheLoadTask runs (it sets it; every end of the load clears it). */
    public static volatile boolean loading;

    List<WallpaperItem> unusedList;
    List<WallpaperItem> allList;
    List<WallpaperItem> remoteList;
    WallpaperItem currentWallpaper;
    boolean deleteOneKey;
    /** The "swapWallpaper" settings (the cache's last clean-up time). */
    WallpaperCache settings;
    private Context appContext;
    private int requestPage = 1;

    /**
     * Sets the next not yet used wallpaper of the styles chosen in WallpaperStyleActivity
     * ("wallpaper_type_id"), asking the server for more when none is left; the handler gets
     * message 0 with its path. A swap asked while one loads is dropped.
     */
    public void swapNext(Context context, Handler handler, int position) {
        if (loading) {
            return;
        }
        appContext = context.getApplicationContext();
        settings = new WallpaperCache(appContext);
        ThreadUtil.execute(new CacheLoadTask(this,
                appContext.getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE), appContext, handler, position));
    }

    /** The IN list's placeholders, one a type id (the ids are the query's arguments). */
    static String buildTypeIdList(VideoPlaybackListener owner, String[] typeIds) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < typeIds.length; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /** The next page of the server's wallpapers: all ("") or of the "&Tagid=a|b" styles. */
    WallpaperResult requestWallpapers(String extraParam) {
        WallpaperResult result = new WallpaperResult();
        List<WallpaperItem> items = new ArrayList<WallpaperItem>();
        boolean ok = false;
        if (extraParam == null || extraParam.length() == 0) {
            ListResult list = WallpaperApi.fetchHotWallpapers(appContext, requestPage, 20);
            if (list != null && list.getBaseResponse().isSuccess()) {
                ok = true;
                items.addAll(list.items);
            }
        } else {
            for (String typeId : extraParam.substring(extraParam.indexOf('=') + 1).split("\\|")) {
                ListResult list = WallpaperApi.fetchWallpapersByCategory(appContext, typeId, requestPage, 20);
                if (list == null || !list.getBaseResponse().isSuccess()) {
                    continue;
                }
                ok = true;
                for (Object o : list.items) {
                    WallpaperItem item = (WallpaperItem) o;
                    TagItem tag = new TagItem();
                    tag.tagId = typeId;
                    item.tags = new ArrayList<TagItem>(Arrays.asList(tag));
                    items.add(item);
                }
            }
        }
        if (ok) {
            requestPage++;
        }
        result.setResultCode(ok ? 0 : -1);
        result.setWallpapers(items);
        return result;
    }

    /** The remote items that no stored row holds yet (by resource id). */
    List<WallpaperItem> filterNew(List<WallpaperItem> remote, List<WallpaperItem> all) {
        Set<String> ids = new HashSet<String>();
        if (all != null) {
            for (WallpaperItem item : all) {
                ids.add(item.id);
            }
        }
        List<WallpaperItem> result = new ArrayList<WallpaperItem>();
        for (WallpaperItem item : remote) {
            if (!ids.contains(item.id)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Fetches the picture if the cache lacks it, sets it, marks its row used; message 0 with its path. */
    void applyWallpaper(Context context, Handler handler, int position, WallpaperItem item) {
        String path = item.localPath;
        boolean present = path != null && new File(path).exists()
                || path != null && item.url != null && FileUtil.download(item.url, path);
        if (!present) {
            notifyLoadFailed(context, handler, position);
            loading = false;
            return;
        }
        WallpaperUtils.setWallpaperFromFile(context, path);
        WallpaperDbHelper.markUsed(context, item.id);
        loading = false;
        handler.sendMessage(Message.obtain(handler, 0, path));
    }

    /** No new wallpaper: the swap falls back to the local wallpapers. */
    void notifyLoadFailed(Context context, Handler handler, int position) {
        WallpaperSwapper.getInstance().swapLocal(context, handler, position);
    }

    /** Where the swap's pictures are kept. */
    String getCacheDir() {
        return WallpaperUtils.getWallpaperDirPath();
    }

    /** Deletes the oldest pictures of the folder beyond the limit (the current one stays). */
    static void trimCache(VideoPlaybackListener owner, Context context, String dir, int limit) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null || files.length <= limit) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        String current = owner.currentWallpaper == null ? null : owner.currentWallpaper.localPath;
        for (int i = 0; i < files.length - limit; i++) {
            if (files[i].isFile() && !files[i].getAbsolutePath().equals(current)) {
                files[i].delete();
            }
        }
    }
}
