/*
 * Shows a grid of wallpaper items held in the shared WallpaperDataManager list and lets the user
 * select them, confirm the selection or open online wallpapers. onCreate sizes an image memory
 * cache, builds the grid and its listeners, and registers a receiver for download-success
 * broadcasts, which is unregistered in onDestroy. The listener helpers are separate classes that
 * reach back into this activity through its static accessors. Loading runs as a WallpaperLoadTask
 * and is started from initViews, onResume and a changed result, so a fresh launch starts it twice,
 * once in onCreate and once in onResume.
 */
package com.daldato.launcher.autocwallpaper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.WallpaperDataManager;
import com.daldato.launcher.exported.GridItemClickListener;
import com.daldato.launcher.exported.GridScrollListener;
import com.daldato.launcher.exported.SelectAllCheckListener;
import com.daldato.launcher.exported.SureClickListener;
import com.daldato.launcher.exported.OnlineClickListener;
import com.daldato.launcher.exported.WallpaperLoadTask;
import com.daldato.launcher.exported.SelectAllConfirmListener;
import com.daldato.launcher.exported.SelectAllCancelListener;
import com.daldato.launcher.exported.WallpaperGridAdapter;
import com.daldato.launcher.exported.DownloadSuccessReceiver;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.ContentHelper;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.ImageCache3;
import com.daldato.launcher.exported.ImageCacheConfig;
import com.daldato.launcher.exported.ImageLoaderImpl;
import com.daldato.launcher.exported.ImageLoader3;
import com.daldato.launcher.exported.AppLauncher;

import daldato.app.DownloadItem;

public class SelectWallpaperActivity extends Activity {
    /**
     * Shares the manager's item list with the grid; addDownloadedItems edits that list and then
     * hands it back through setData.
     */
    public WallpaperGridAdapter adapter;
    public GridView gridView;

    public ImageLoader3 imageLoader;
    ImageCache3 imageCache;

    TextView notifyText;
    DownloadSuccessReceiver downloadReceiver;

    Button sureButton = null;

    private CheckBox selectAllCheckBox = null;
    private boolean selectAll = true;
    private int scrollPosition = 0;

    private Button onlineButton;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_wallpaper_layout);

        initLayout();


        // getMemoryClass returns megabytes, so a memory class of 48 gives 1024 * 1024 * 48 / 3 =
        // 16,777,216 bytes for the memory cache.
        int standardMemoryClass = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        ImageCacheConfig cacheConfig = new ImageCacheConfig();
        // a third of the app's memory class, in bytes
        cacheConfig.memCacheSize = 1024 * 1024 * standardMemoryClass / 3;
        imageCache = new ImageCache3(this, cacheConfig);
        // The loader shows the default thumbnail while an image is still loading and reads and
        // stores bitmaps through the cache built above.
        imageLoader = new ImageLoaderImpl(this);
        imageLoader.setLoadingImage(R.drawable.dxhot3_wallpapermgr_thumb_default);
        imageLoader.setImageCache(imageCache);

        downloadReceiver = new DownloadSuccessReceiver(this);

        ContentHelper.init();

        initViews();

        // A missing SD card only raises a toast; setup and loading still go ahead.
        if (!AppContext.isSdCardMounted()) {
            Toast.makeText(this, R.string.dxhot3_show_screen_sdcard_unavaliable, Toast.LENGTH_SHORT).show();
        }

        // Must stay paired with the unregisterReceiver call in onDestroy, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.dianxin.DOWNLOAD_SUCCESS"));
    }

    private void initLayout() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Request 100 starts the returned intent as an
        // activity, and request 1000 reloads only when the "isChange" extra is true.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    if (data != null)
                        startActivity(data);
                    break;
                }

                case 1000: {
                    boolean isChange = data.getBooleanExtra("isChange", false);
                    if (isChange) {
                        if (AppConfig.DEBUG) {
                            Log.d("DXHOT3", "isChange....");
                        }
                        loadWallpapers();
                        if (WallpaperDataManager.getInstance().getItems() != null
                                && WallpaperDataManager.getInstance().getItems().size() == 0) {

                        }
                    }

                    break;
                }

                default:
                    break;

            }
        }

    }

    private void initViews() {
        notifyText = (TextView) findViewById(R.id.wallpapermgr_notify);
        gridView = (GridView) findViewById(R.id.wallpapermgr_grid);

        sureButton = (Button) findViewById(R.id.sure_btn);

        onlineButton = (Button) findViewById(R.id.onlineWallpaper);

        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_checkbox);

        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new WallpaperGridAdapter(this, WallpaperDataManager.getInstance().getItems());

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        gridView.setOnScrollListener(new GridScrollListener(this));
        // The initial state is set before the listener is attached, so restoring it does not fire
        // SelectAllCheckListener.
        selectAllCheckBox.setChecked(WallpaperDataManager.getInstance().isSelectAll());
        selectAllCheckBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
        sureButton.setOnClickListener(new SureClickListener(this));

        onlineButton.setOnClickListener(new OnlineClickListener(this));

        // three columns across the screen, minus 16dp of padding
        AppConfig.thumbnailWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16)) / 3;
        // With the column width set above, a 1080 px screen at density 3 gives (1080 - 48) / 3 =
        // 344 px per thumbnail.
        loadWallpapers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dialog is shown only while the selection is unconfirmed, and the key event is then
        // consumed. Otherwise it is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!WallpaperDataManager.getInstance().isSelectionConfirmed()) {
                showSelectAllDialog(true);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The data manager is told that the screen is being left before the default handling
        // finishes the activity.
        WallpaperDataManager.getInstance().onLeave();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WallpaperDataManager.getInstance().getItems() != null
                && WallpaperDataManager.getInstance().getItems().size() == 0) {
        }

        loadWallpapers();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver holds this activity, so it is released here, before the activity goes away.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadWallpapers() {
        // A new task object is created for each call, so repeated calls each queue their own load
        // on TaskExecutor.
        TaskExecutor.execute(new WallpaperLoadTask(this));
    }

    private void addDownloadedItems(Parcelable[] items) {
        // The shared list is locked so that the length snapshot and the inserts below form one
        // step for any code that also synchronizes on it.
        synchronized (WallpaperDataManager.getInstance().getItems()) {
            int size = WallpaperDataManager.getInstance().getItems().size();

            // Each accepted item is inserted at index 0, so walking the array backwards leaves
            // items[0] at the top. For example, with list [A, B] and items [X, Y], Y is inserted
            // first and then X, which gives [X, Y, A, B].
            for (int ii = items.length - 1; ii >= 0; ii--) {
                if (AppConfig.DEBUG) {
                    Log.i("WPLOG", "New Item: " + ((DownloadItem) items[ii]).key);
                }

                // Items with a null key are skipped. Each element must be a DownloadItem, or the
                // cast throws ClassCastException.
                if (((DownloadItem) items[ii]).key != null) {
                    boolean isReduplicative = false;

                    // Only the last size entries are compared, which are the items present before
                    // this call. An item is added only if its key matches none of them.
                    for (int jj = WallpaperDataManager.getInstance().getItems().size() - size;
                            jj < WallpaperDataManager.getInstance().getItems().size(); jj++) {
                        isReduplicative = WallpaperDataManager.getInstance().getItems().get(jj).key
                                .equals(((DownloadItem) items[ii]).key) || isReduplicative;
                    }

                    if (isReduplicative == false) {
                        WallpaperDataManager.getInstance().getItems().add(0, (DownloadItem) items[ii]);
                    }
                }
            }

            // The adapter gets the updated list once, after all inserts, rather than after each
            // item.
            adapter.setData(WallpaperDataManager.getInstance().getItems());
        }
    }

    private void openOnlineWallpaper() {
        // The fixed package name is passed to AppLauncher with no extra argument.
        AppLauncher.getInstance(this).launch("com.dxweb.f7e73ce0.dxwallpaper", null);

    }

    /*
     * for selectAll
     */

    private void showSelectAllDialog(boolean cancel) {
        // The cancel flag goes only to the negative button's listener. The back key passes true.
        ChoiceDialog dialog = new ChoiceDialog(this, getString(R.string.select_all_wallpaper_msg));
        dialog.setTitle(R.string.select_all_wallpaper_title);

        dialog.setPositiveButton(R.string.select_all_wallpaper_surn_btn, new SelectAllConfirmListener(this), true);

        dialog.setNegativeButton(R.string.select_all_wallpaper_cancel_btn, new SelectAllCancelListener(this, cancel),
                false);
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() to set the closing animation: the screen beneath gets none
        // (0) and this one leaves with dx_menu_right_leave.
        overridePendingTransition(0, R.anim.dx_menu_right_leave);
    }

    // Accessors used by the helper classes in the exported package
    public static void openOnlineWallpaper(SelectWallpaperActivity activity) {
        // Static wrappers let the helper classes in another package reach private members of this
        // activity.
        activity.openOnlineWallpaper();
    }

    public static void addDownloadedItems(SelectWallpaperActivity activity, Parcelable[] items) {
        activity.addDownloadedItems(items);
    }

    public static TextView getNotifyText(SelectWallpaperActivity activity) {
        return activity.notifyText;
    }
}
