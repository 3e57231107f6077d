/*
 * Shows the wallpaper library as a grid of thumbnails, lets the user select wallpapers and confirm
 * the choice, and links to an online wallpaper page. onCreate sizes a thumbnail memory cache and
 * wires the views and listeners to the WallpaperManager singleton, whose shared list is the grid's
 * data. It also registers a broadcast receiver for finished downloads, and addDownloadedItems
 * merges those downloaded items into the same list. The list is reloaded through RefreshListTask
 * on create, on every resume, and after a request-1000 result that reports a change.
 */
package com.daldato.launcher2.autocwallpaper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.downloadmgr.DownloadItem;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.CacheConfig;
import com.daldato.launcher.exported.ContentHelper;
import com.daldato.launcher.exported.ImageCache;
import com.daldato.launcher.exported.ImageLoader;
import com.daldato.launcher.exported.ImageLoaderBase;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.wallpaper.util.DeviceUtils;

public class SelectWallpaperActivity extends Activity {
    GridView wallpaperGrid;
    TextView wallpaperNotify;
    Button sureButton = null;
    private Button onlineButton;
    CheckBox selectAllCheckBox = null;
    DownloadSuccessReceiver downloadReceiver;

    boolean enabled = true;
    int pendingCount = 0;

    ImageLoaderBase thumbLoader;
    ImageCache thumbCache;

    WallpaperAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_wallpaper_layout);
        onSetup();

        // getMemoryClass gives the per-app heap limit in megabytes, and the memory cache gets a
        // third of it in bytes: a memory class of 48 gives 1024*1024*48/3 = 16777216 bytes.
        ActivityManager activityManager = (ActivityManager) SelectWallpaperActivity.this.getSystemService(ACTIVITY_SERVICE);
        int mem = activityManager.getMemoryClass();
        CacheConfig cfg = new CacheConfig();
        cfg.memCacheSize = 1024 * 1024 * mem / 3;

        // The cache is built before it is handed to the loader, which shows the default thumbnail
        // until an image is ready.
        thumbCache = new ImageCache(this, cfg);
        thumbLoader = new ImageLoader(this);
        thumbLoader.setLoadingImage(R.drawable.dxhot3_wallpapermgr_thumb_default);
        thumbLoader.setImageCache(thumbCache);

        // The receiver is built with this activity but registered only at the end of onCreate,
        // after initViews has created the adapter that addDownloadedItems updates.
        downloadReceiver = new DownloadSuccessReceiver(this);

        ContentHelper.init();
        initViews();

        if (!DeviceUtils.isSdCardAvailable()) {
            Toast.makeText(this, R.string.dxhot3_show_screen_sdcard_unavaliable, Toast.LENGTH_SHORT).show();
        }

        registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.dianxin.DOWNLOAD_SUCCESS"));

    }

    private void onSetup() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Request 100 returns an Intent that is launched as the next activity; a null result
            // does nothing.
            case 100:
                if (data != null) {
                    startActivity(data);
                }

                break;

            case 1000:
                // This branch reads data directly, so an OK result for request 1000 must carry an
                // Intent; isChange is false when the extra is absent.
                boolean isChange = data.getBooleanExtra("isChange", false);
                if (isChange) {
                    if (AppConfig.DEBUG) {
                        Log.d("DXHOT3", "isChange....");
                    }

                    refreshList();

                    if (WallpaperManager.getInstance().getWallpapers() != null && WallpaperManager.getInstance().getWallpapers().size() == 0) {
                    }
                }

                break;

            default:
                break;
            }
        }
    }

    private void initViews() {
        wallpaperNotify = (TextView) findViewById(R.id.wallpapermgr_notify);
        wallpaperGrid = (GridView) findViewById(R.id.wallpapermgr_grid);
        sureButton = (Button) findViewById(R.id.sure_btn);
        onlineButton = (Button) findViewById(R.id.onlineWallpaper);
        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_checkbox);

        wallpaperGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter gets the manager's shared list, the same object that addDownloadedItems
        // locks and edits.
        adapter = new WallpaperAdapter(this, WallpaperManager.getInstance().getWallpapers());

        wallpaperGrid.setAdapter(adapter);

        wallpaperGrid.setOnItemClickListener(new WallpaperItemClickListener(this));

        wallpaperGrid.setOnScrollListener(new WallpaperScrollListener(this));

        // The checkbox state is set before its listener is attached, so this initial setChecked
        // does not reach SelectAllCheckedListener.
        selectAllCheckBox.setChecked(WallpaperManager.getInstance().isAllSelected());

        selectAllCheckBox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));

        sureButton.setOnClickListener(new SureButtonClickListener(this));

        onlineButton.setOnClickListener(new OnlineButtonClickListener(this));

        // Three thumbnails per row.
        AppConfig.thumbWidth = (DeviceUtils.getScreenWidth(getApplicationContext()) - DeviceUtils.dpToPx(getApplicationContext(), 16)) / 3;
        // AppConfig.thumbWidth is set before this first refresh; on a 1080 px wide screen where 16
        // dp comes to 48 px, each thumbnail is (1080 - 48) / 3 = 344 px.
        refreshList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dialog is skipped while the manager is busy. When the dialog is shown the key is
        // consumed; otherwise it goes to super for default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !WallpaperManager.getInstance().isBusy()) {
            showSelectAllDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WallpaperManager.getInstance().getWallpapers() != null && WallpaperManager.getInstance().getWallpapers().size() == 0) {
        }

        // Runs on every return to the foreground, so on first launch the list is refreshed twice:
        // once from initViews and once here.
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The thumbnail cache is flushed each time the activity leaves the screen, before
        // super.onStop.
        thumbCache.flush();
        super.onStop();
    }

    private void refreshList() {
        // The reload is handed to TaskExecutor as a RefreshListTask bound to this activity instead
        // of running inline.
        TaskExecutor.execute(new RefreshListTask(this));
    }

    /**
     * Merge Downloaded items to application internal wallpapers list.
     */
    final void addDownloadedItems(Parcelable[] items) {
        // Locking the shared list serialises this merge with any other block that synchronises on
        // the same list object.
        synchronized (WallpaperManager.getInstance().getWallpapers()) {
            /*
             * Automatic recognize downloaded wallpapers.
             */
            boolean exist = false;
            final int orignSize = WallpaperManager.getInstance().getWallpapers().size();

            // Walking items from last to first while inserting each one at index 0 keeps their
            // order at the head: items [A, B] insert B, then A, giving [A, B, ...].
            for (int i = items.length - 1; i >= 0; --i) {
                if (AppConfig.DEBUG) {
                    Log.i("ZQX", "New Item: " + ((DownloadItem) items[i]).url);
                }

                // Every element is cast to DownloadItem, so any other Parcelable type would throw
                // ClassCastException; entries with a null url are skipped.
                if (((DownloadItem) items[i]).url == null) {
                    continue;
                }

                exist = false;

                /*
                 * Compare from previous items, shifted back by the items inserted at the head.
                 */
                final int size = WallpaperManager.getInstance().getWallpapers().size();
                // Only the original entries are compared: with orignSize 5 and two items already
                // inserted, size is 7 and j runs from 2 to 6. Each existing entry's url must be
                // non-null, because equals is called on it.
                for (int j = size - orignSize; j < size; ++j) {
                    if (((DownloadItem) WallpaperManager.getInstance().getWallpapers().get(j)).url.equals(((DownloadItem) items[i]).url)) {
                        exist = true;
                    }
                }

                if (!exist) {
                    /*
                     * Append to list head
                     */
                    WallpaperManager.getInstance().getWallpapers().add(0, (DownloadItem) items[i]);
                }
            }

            // The adapter is updated inside the lock, after all insertions.
            adapter.updateList(WallpaperManager.getInstance().getWallpapers());
        }
    }

    final void openOnlineWallpapers() {
        Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
        // setPackage limits resolution to that one package; if nothing there handles the action,
        // the exception is swallowed and printed only when AppConfig.DEBUG is set.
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

    final void showSelectAllDialog() {
        // The dialog only shows an icon, a title and a message; the confirm and cancel outcomes
        // are handled by listeners bound to this activity.
        new AlertDialog.Builder(this).setIcon(R.drawable.dxhot3_ic_one_key).setTitle(R.string.select_all_wallpaper_title).setMessage(R.string.select_all_wallpaper_msg)
                .setPositiveButton(R.string.select_all_wallpaper_surn_btn, new SelectAllConfirmListener(this)).setNegativeButton(R.string.select_all_wallpaper_cancel_btn, new SelectAllCancelListener(this)).create().show();
    }
}
