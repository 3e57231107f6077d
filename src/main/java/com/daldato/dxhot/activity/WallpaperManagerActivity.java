/*
 * Shows the local wallpapers from the shared WallpaperData singleton as a thumbnail grid, loading
 * images through an ImageLoader backed by a memory cache sized from the device memory class. While
 * resumed it listens for download-success broadcasts, and addDownloadedItems merges a batch of
 * items into the list and refreshes the grid. onActivityResult launches a returned intent for
 * request 100. For request 1000 it reloads the list when the detail screen reports a change.
 * viewState is reached from outside through the static accessors, and finish picks its exit
 * animation from the source extra.
 */
package com.daldato.dxhot.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.wallpaper.view.DXHotTopBar;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.ContentHelper;
import com.daldato.launcher.exported.DownloadReceiver;
import com.daldato.launcher.exported.GridItemClickListener;
import com.daldato.launcher.exported.GridScrollListener;
import com.daldato.launcher.exported.ImageCache;
import com.daldato.launcher.exported.CacheConfig;
import com.daldato.launcher.exported.ImageLoaderBase;
import com.daldato.launcher.exported.ImageLoader;
import com.daldato.wallpaper.util.DeviceUtils;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.WallpaperData;
import com.daldato.launcher.exported.WallpaperGridAdapter;

import daldato.app.DownloadItem;

public class WallpaperManagerActivity extends Activity {

    private WallpaperData wallpaperManager = null;

    DXHotTopBar topBar;

    private int viewState = 0;

    TextView notifyView;

    GridView gridView;

    public WallpaperGridAdapter gridAdapter;

    public ImageLoaderBase imageLoader;

    ImageCache memoryCache;

    public static int getViewState(WallpaperManagerActivity activity){
        return activity.viewState;
    }

    public static int setViewState(WallpaperManagerActivity activity, int state){
        activity.viewState = state;
        return state;
    }

    DownloadReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxhot3_activity_wallpapermgr);
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        final CacheConfig config = new CacheConfig();
        // The grid's cache gets a third of the memory class in bytes; a class of 48 gives 48 *
        // 1024 * 1024 / 3 = 16777216.
        config.memCacheSize = memClass * 1024 * 1024 / 3;
        memoryCache = new ImageCache(this, config);
        imageLoader = new ImageLoader(this);
        imageLoader.setLoadingImage(R.drawable.dxhot3_wallpapermgr_thumb_default);
        imageLoader.setImageCache(memoryCache);
        downloadReceiver = new DownloadReceiver(this);
        wallpaperManager = WallpaperData.getInstance();
        ContentHelper.init();
        initViews();
    }

    // Merges newly downloaded items into the wallpaper list
    public static void addDownloadedItems(WallpaperManagerActivity activity, Parcelable[] items){
        activity.mergeDownloadedItems(items);
    }

    public static WallpaperData getWallpaperData(WallpaperManagerActivity activity){
        return activity.wallpaperManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        // Only RESULT_OK results are handled; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 100:
                if (data != null) {
                    // Request 100 launches whatever intent came back, and a null intent is
                    // skipped.
                    startActivity(data);
                }
                break;
            case 1000:
                // The isChange extra is the flag that WallpaperDetailActivity.finish writes.
                boolean isChange = data.getBooleanExtra("isChange", false);
                if (isChange) {
                    // The list is reloaded only while the SD card is available; otherwise the
                    // screen switches to state 20 and a toast explains why.
                    if (DeviceUtils.isSdCardAvailable()) {
                        if (AppConfig.DEBUG) {
                            Log.d("DXHOT3", "isChange....");
                        }
                        wallpaperManager.loadItems();
                        if (wallpaperManager.getItems() != null && wallpaperManager.getItems().size() == 0) {
                        }

                        gridAdapter.notifyDataSetChanged();
                    } else {
                        updateViewState(20);
                        Toast.makeText(this, R.string.dxhot3_show_screen_sdcard_unavaliable,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * States 0 and 10, and any unlisted value, show the grid and hide the notice; 20 and 30 leave
     * both views as they are. The viewState field is not changed here.
     */
    private void updateViewState(int currentViewStatus){
        switch (currentViewStatus) {
        case 0:
        case 10:
            gridView.setVisibility(View.VISIBLE);
            notifyView.setVisibility(View.GONE);
            break;
        case 20:
        case 30:
            break;
        default:
            gridView.setVisibility(View.VISIBLE);
            notifyView.setVisibility(View.GONE);
            break;
        }
    }

    private void initViews(){
        topBar = (DXHotTopBar) findViewById(R.id.wallpapermgr_topbar);
        topBar.attachActivity(this);
        topBar.setTopBarStatus(-1, getResources().getString(R.string.dxhot3_local_wallpaper), "", "", false,
                true);
        notifyView = (TextView) findViewById(R.id.wallpapermgr_notify);
        gridView = (GridView) findViewById(R.id.wallpapermgr_grid);
        // A fully transparent color drawable replaces the default selection highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridAdapter = new WallpaperGridAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        gridView.setOnScrollListener(new GridScrollListener(this));
        // three thumbnails per row
        AppConfig.thumbWidth = (DeviceUtils.getScreenWidth(getApplicationContext()) - DeviceUtils.dpToPx(
                getApplicationContext(), 16)) / 3;
        wallpaperManager.loadItems();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Without an SD card the grid is put in state 20 with a toast, and the receiver below is
        // registered either way.
        if (DeviceUtils.isSdCardAvailable()) {
            if (wallpaperManager.getItems() != null && wallpaperManager.getItems().size() == 0) {
            }

            gridView.setSelection(-1);
        } else {
            updateViewState(20);
            Toast.makeText(this, R.string.dxhot3_toast_no_sdcard, Toast.LENGTH_SHORT)
                    .show();
        }
        // The receiver is registered on every resume and unregistered in onPause, so broadcasts
        // are only handled while the activity is in front.
        registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.dianxin.DOWNLOAD_SUCCESS"));
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause(){
        unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

    }

    @Override
    protected void onStop(){
        // The image cache is released each time the activity stops.
        memoryCache.release();
        super.onStop();
    }

    private void mergeDownloadedItems(Parcelable[] items){
        // The merge holds the item list's monitor while it reloads the list and adds the new
        // items.
        synchronized (wallpaperManager.getItems()) {
            wallpaperManager.loadItems();
            int count = wallpaperManager.getItems().size();
            // Walking the batch backwards and inserting each item at index 0 keeps the batch's
            // order at the top of the list: a batch [A, B] is inserted as B then A, giving [A, B,
            // ...]. Items with a null path, or with a path already present, are skipped.
            for (int i = items.length - 1; i >= 0; i--) {
                if (AppConfig.DEBUG) {
                    Log.i("ZQX",
                            "New Item: " + ((DownloadItem) items[i]).path);
                }
                if (((DownloadItem) items[i]).path != null) {

                    boolean isExist = false;
                    for (int j = 0; j < wallpaperManager.getItems().size(); j++) {
                        if (wallpaperManager.getItems().get(j).path.equals(((DownloadItem) items[i]).path)) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        wallpaperManager.getItems().add(0, (DownloadItem) items[i]);
                    }

                }
            }
            // The grid is refreshed inside the lock once all inserts are done.
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish(){

        String Source = getIntent().getStringExtra("source");
        // Launches from the settings menu exit with the menu leave animation; any other source, or
        // none, uses the slide animations.
        if (Source != null && "settingmenu".equals(Source)) {
            super.finish();
            overridePendingTransition(0, R.anim.dx_menu_right_leave);
        } else {
            super.finish();
            overridePendingTransition(R.anim.activity_right_out,
                    R.anim.activity_left_in);
        }

    }
}
