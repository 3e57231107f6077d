/*
 * Lists locally stored wallpapers in a three-column grid and reloads them when the detail screen
 * reports a change or a download-success broadcast arrives. Loading runs a LoadWallpapersTask on
 * TaskExecutor, and the static scan helpers fill a list from two external-storage image
 * directories, appending only paths that are not yet present. Newly downloaded items arrive
 * through addItems and are merged at the head of localItems. The download receiver is registered
 * only between onResume and onPause, and the image cache is released in onStop.
 */
package com.daldato.wallpaper.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.R;
import com.daldato.downloadmgr.DownloadDirs;
import com.daldato.downloadmgr.DownloadItem;
import com.daldato.downloadmgr.DownloadManager;
import com.daldato.downloadmgr.FileUtils;
import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.launcher.exported.CacheConfig;
import com.daldato.launcher.exported.ImageCache;
import com.daldato.launcher.exported.ImageLoader;
import com.daldato.launcher.exported.ImageLoaderBase;
import com.daldato.wallpaper.view.DXHotTopBar;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.TaskExecutor;

import java.io.File;
import java.util.ArrayList;

public class WallpaperManagerActivity extends Activity  {

    DXHotTopBar topBar;

    GridView gridView;

    /**
     * Backing list for the grid adapter; addItems locks on it while merging.
     */
    ArrayList<DownloadItem> localItems;

    WallpaperGridAdapter gridAdapter;

    ImageLoaderBase imageLoader;

    ImageCache imageCache;

    TextView emptyView;

    int stateCode = 0;

    DownloadSuccessReceiver downloadReceiver;

    // Entry points for the helper classes of this activity
    static void deleteItem(WallpaperManagerActivity activity, DownloadItem item) {
        activity.deleteItem(item);
    }

    static void addItems(WallpaperManagerActivity activity, Parcelable[] parcelables) {
        activity.addItems(parcelables);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dxhot3_activity_wallpapermgr);

        int memoryClass = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        CacheConfig config = new CacheConfig();
        // A third of the memory class in bytes, e.g. a class of 96 gives 1024*1024*96/3 =
        // 33,554,432 bytes.
        config.memCacheSize = 1024 * 1024 * memoryClass / 3;

        imageCache = new ImageCache(this, config);
        imageLoader = new ImageLoader(this);
        // Placeholder drawable shown while a thumbnail is still loading.
        imageLoader.setLoadingImage(R.drawable.dxhot3_wallpapermgr_thumb_default);
        imageLoader.setImageCache(imageCache);

        downloadReceiver = new DownloadSuccessReceiver(this);

        StatsReporter.report();

        // initialize views
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; the detail screen's finish always sets RESULT_OK, so
        // the "isChange" extra decides whether to reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000: // DetailActivity 的RequestCode

                    if (data.getBooleanExtra("isChange", false)) {
                        // The reload needs external storage; without it the view state is set to
                        // 20 and a toast is shown.
                        if (DeviceUtils.isSdCardAvailable()) {
                            if (AppConfig.DEBUG)
                                Log.d("DXHOT3", "isChange....");
                            loadWallpapers();
                            if (localItems != null && localItems.size() == 0) {
                            }
                        } else {
                            updateViewState(20);
                            Toast.makeText(WallpaperManagerActivity.this, R.string.dxhot3_show_screen_sdcard_unavaliable,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 100:
                    // For request 100 the returned intent is started as an activity; a null result
                    // is skipped.
                    Intent webIntent = data;
                    if (webIntent != null) {
                        startActivity(webIntent);
                    }
                    break;
            }
        }
    }

    /**
     * State 10 and any unknown value show the grid and hide the empty view; 20 and 30 leave both
     * views unchanged.
     */
    private void updateViewState(int pViewStateFlag) {
        switch (pViewStateFlag) {
            case 10:
                gridView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 20:
            case 30:
                break;
            default:
                gridView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
        }
    }

    private void initViews() {
        topBar = (DXHotTopBar)findViewById(R.id.wallpapermgr_topbar);
        topBar.attachActivity(this);
        topBar.setTopBarStatus(-1, getResources().getString(R.string.dxhot3_local_wallpaper), "", "", false, true);

        emptyView = (TextView)findViewById(R.id.wallpapermgr_notify);

        localItems = new ArrayList<DownloadItem>();
        gridView = (GridView)findViewById(R.id.wallpapermgr_grid);
        // A transparent selector means no highlight is drawn on touched cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Assign adapter to gridview
        gridAdapter = new WallpaperGridAdapter(this);
        gridView.setAdapter(gridAdapter);

        // Register onClick listener
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        // Add scroll listener
        gridView.setOnScrollListener(new GridScrollListener(this));

        // 计算缩略图宽度：屏幕宽度减去边距后分成三列
        AppConfig.thumbWidth = (DeviceUtils.getScreenWidth(getApplicationContext()) - DeviceUtils.dpToPx(
                getApplicationContext(), 8 + 8)) / 3;

        // Load wallpapers from the local storage
        loadWallpapers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When external storage is unavailable the view state is set to 20 and a toast is shown on
        // each resume.
        if (DeviceUtils.isSdCardAvailable()) {
            if (localItems != null && localItems.size() == 0) {
            }
        } else {
            updateViewState(20);
            Toast.makeText(WallpaperManagerActivity.this, R.string.dxhot3_toast_no_sdcard, Toast.LENGTH_SHORT).show();
        }

        // 将下载成功广播绑定到Activity上
        registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.dianxin.DOWNLOAD_SUCCESS"));
    }

    @Override
    protected void onPause() {
        // 将下载成功广播解绑到Activity上
        unregisterReceiver(downloadReceiver);
        // The receiver is unregistered before super.onPause, mirroring its registration in
        // onResume.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        imageCache.release();
        super.onStop();
    }

    private void loadWallpapers() {
        // Loading goes through TaskExecutor as a LoadWallpapersTask.
        TaskExecutor.execute(new LoadWallpapersTask(this));
    }

    private void deleteItem(DownloadItem item) {
        // Nothing is deleted without external storage; the download record is removed through a
        // DownloadInfo that carries only the item id.
        if (DeviceUtils.isSdCardAvailable()) {
            // Delete the wallpaper
            long id = item.id;
            DownloadInfo info = new DownloadInfo();
            info.setId(id);
            DownloadManager.getInstance().delete(info);

            // delete the thumb file if it exists
            String path = Environment.getExternalStorageDirectory() + DownloadDirs.DOWNLOAD_DIR + "thumb/"
                    + item.filePath.hashCode();

            // The thumbnail path is the download directory plus "thumb/" plus the hash of
            // filePath, and it is deleted only if it exists; localItems is not changed here.
            if (path != null && new File(path).exists()) {
                FileUtils.delete(path);
            }
        }
    }

    /** 将新下载的条目加入列表 */
    private void addItems(Parcelable[] parcelables) {
        // loadWallpapers hands a task to TaskExecutor, and the merge below then works on
        // localItems as it stands.
        synchronized (localItems) {
            loadWallpapers();
            // Duplicates are checked against the whole list, items added by this call included.
            // 倒序遍历并插入列表头部，保持原有顺序
            for (int i = parcelables.length - 1; i >= 0; i--) {
                if (AppConfig.DEBUG)
                    Log.i("MGR", "New Item: " + ((DownloadItem)parcelables[i]).filePath);
                // 跳过没有文件路径的条目
                if (((DownloadItem)parcelables[i]).filePath != null) {
                    // Set when any existing entry has the same filePath, in which case the
                    // incoming item is skipped.
                    boolean isALL = false;
                    for (int j = 0; j < localItems.size(); j++) {
                        // 校验重复
                        if (localItems.get(j).filePath.equals(((DownloadItem)parcelables[i]).filePath)) {
                            isALL = true;
                        }
                    }
                    if (!isALL) {
                        // Inserting at index 0 while walking backwards keeps the incoming order,
                        // e.g. [A, B] inserts B, then A, so the list starts A, B.
                        localItems.add(0, (DownloadItem)parcelables[i]);
                    }
                }
            }
            // Tells the grid to redraw with the merged list.
            gridAdapter.notifyDataSetChanged();
        }
    }

    /** 在桌面中打开在线壁纸页面 */
    final void openWebWallpaper() {
        // Sends an explicit action to the package set below, with "type" and "webappid" extras; if
        // starting it throws, the exception is swallowed and printed only in debug builds.
        Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
        intent.setPackage("com.daldato.dxhome");
        intent.putExtra("type", "wallpaper");
        intent.putExtra("webappid", "com.dxweb.f7e73ce0.dxwallpaper");
        try {

            startActivity(intent);
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 扫描已下载、已本地的全部图片
     */
    public static void scanLocalWallpapers(ArrayList localItems) {
        // The downloaded directory is scanned first, so its files come before the hidden
        // directory's, and a path already in the list is never added twice.
        addDownloadedFiles(localItems);
        addLocalFiles(localItems);
    }

    private static void addLocalFiles(ArrayList localItems) {
        // Hidden ".dxcontent/images" directory, filtered by ImageFileFilter.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.dxcontent/images/";
        File alldir = new File(dir);
        File[] files = null;
        // listFiles can return null, and a null or empty result adds nothing.
        if (alldir.isDirectory()) {
            files = alldir.listFiles(new ImageFileFilter());
        }
        if (files != null && files.length > 0) {
            // 倒序排列
            files = reverseFiles(files);
            // 若已存在列表，则校验重复并拼接在其后
            if (localItems.size() > 0) {
                // Each file is compared with every entry, including those appended earlier in this
                // loop.
                for (int i = 0; i < files.length; i++) {
                    boolean isAll = true;
                    int j = 0;
                    while (j < localItems.size()) {
                        String knownPath = ((DownloadItem)localItems.get(j)).filePath;
                        String path = files[i].getAbsolutePath();
                        if (knownPath.equals(path)) {
                            isAll = false;
                            break;
                        }
                        j++;
                    }
                    if (isAll) {
                        DownloadItem item = new DownloadItem();
                        item.filePath = files[i].getAbsolutePath();
                        // contentId is set to the absolute path.
                        item.contentId = item.filePath;
                        localItems.add(item);
                    }
                }
            } else { // 否则直接添加填充
                // An empty list gets every file appended without duplicate checks.
                for (int i = 0; i < files.length; i++) {
                    DownloadItem item = new DownloadItem();
                    item.filePath = files[i].getAbsolutePath();
                    item.contentId = item.filePath;
                    localItems.add(item);
                }
            }
        }
    }

    /** 原地倒序数组 */
    private static File[] reverseFiles(File[] files) {
        // Swaps the ends toward the middle in place, e.g. length 5 swaps 0 with 4 and 1 with 3,
        // leaving 2; the same array is returned.
        for (int i = 0; i < files.length / 2; i++) {
            File tmp = files[i];
            files[i] = files[files.length - 1 - i];
            files[files.length - 1 - i] = tmp;
        }
        return files;
    }

    private static void addDownloadedFiles(ArrayList localItems) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/dxcontent/images/";
        File alldir = new File(dir);
        File[] files = null;
        // The download manager's items and the directory path go to LocalFileFilter, which picks
        // the files to list.
        ArrayList<DownloadItem> downloadedItems = DownloadManager.getInstance().getDownloadedItems(4);
        if (alldir.isDirectory() == true) {
            // Collapses doubled slashes in the path handed to the filter, e.g. a root ending in
            // "/" would otherwise give "//dxcontent"; alldir was already built from the original
            // string.
            dir = dir.replaceAll("//", "/");
            final String finaldir = dir;
            final ArrayList<DownloadItem> finalDownloadedItems = downloadedItems;
            files = alldir.listFiles(new LocalFileFilter(finalDownloadedItems, finaldir));
        }
        if (files != null && files.length > 0) {
            files = reverseFiles(files);
            // 若已存在列表，则校验重复并拼接在其后
            if (localItems.size() > 0) {
                // Same merge as addLocalFiles: skip a file whose absolute path is already listed,
                // otherwise append it.
                for (int i = 0; i < files.length; i++) {
                    boolean isAll = true;
                    int j = 0;
                    while (j < localItems.size()) {
                        String knownPath = ((DownloadItem)localItems.get(j)).filePath;
                        String path = files[i].getAbsolutePath();
                        if (knownPath.equals(path)) {
                            isAll = false;
                            break;
                        }
                        j++;
                    }
                    if (isAll) {
                        DownloadItem item = new DownloadItem();
                        item.filePath = files[i].getAbsolutePath();
                        item.contentId = item.filePath;
                        localItems.add(item);
                    }
                }
            } else { // 否则直接添加填充
                for (int i = 0; i < files.length; i++) {
                    DownloadItem item = new DownloadItem();
                    item.filePath = files[i].getAbsolutePath();
                    item.contentId = item.filePath;
                    localItems.add(item);
                }
            }
        }
    }
}
