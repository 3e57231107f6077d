/*
 * Shows saved GIF thumbnails in a grid with a back button. onCreate builds a memory-sized
 * ImageCache and an ImageLoader with a placeholder, then initViews attaches the adapter and the
 * click and scroll listeners. Helper classes reach selectedIndex through the static accessors.
 * onResume redraws the grid and onStop releases the cache.
 */
package com.daldato.launcher.eastereggs.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.BackClickListener;
import com.daldato.launcher.exported.CacheConfig;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.GifGridAdapter;
import com.daldato.launcher.exported.GridItemClickListener2;
import com.daldato.launcher.exported.GridScrollListener2;
import com.daldato.launcher.exported.ImageCache;
import com.daldato.launcher.exported.ImageLoader;
import com.daldato.launcher.exported.ImageLoaderBase;
import com.daldato.launcher.exported.ScreenUtils;

public class GifManagerActivity extends Activity {
    private GridView gridView;
    private ImageButton backButton;
    public GifGridAdapter adapter;

    private int selectedIndex = 0;
    public ImageLoaderBase imageLoader;

    ImageCache imageCache;

    // Accessors used by the helper classes in the exported package
    public static int getSelectedIndex(GifManagerActivity activity) {
        return activity.selectedIndex;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static int setSelectedIndex(GifManagerActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.egg_gif_mgr_content);

        // 内存缓存
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();

        CacheConfig cacheParams = new CacheConfig();
        // getMemoryClass is in megabytes, so a class of 48 gives 1024 * 1024 * 48 / 3 = 16,777,216
        // bytes, a third of the app's heap budget.
        cacheParams.memCacheSize = 1024 * 1024 * memClass / 3;
        imageCache = new ImageCache(this, cacheParams);

        imageLoader = new ImageLoader(this);
        // loading image
        imageLoader.setLoadingImage(R.drawable.eggs_thumb_default);

        imageLoader.setImageCache(imageCache);

        initViews();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gif_mgr_grid);
        backButton = (ImageButton) findViewById(R.id.egg_topbar_arrow);
        backButton.setOnClickListener(new BackClickListener(this));

        // no highlight on selection
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GifGridAdapter(this);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new GridItemClickListener2(this));
        gridView.setOnScrollListener(new GridScrollListener2(this));
        // A static field, so every ImageLoader shares the size: a third of the screen width after
        // subtracting 16 dp, e.g. (1080 - 48) / 3 = 344 px when dpToPx(16) returns 48.
        ImageLoader.imageSize = (ScreenUtils.getScreenWidth() - ScreenUtils
                .dpToPx(16)) / 3;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!AppContext.isSdCardMounted()) {
            Toast.makeText(this, R.string.dxhot3_toast_no_sdcard,
                    Toast.LENGTH_SHORT).show();
        }

        // Redraws the grid on each resume from whatever the adapter now reports.
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {

        // Releases the image cache each time the activity stops, before super.onStop.
        imageCache.release();

        super.onStop();
    }


    @Override
    public void finish() {
        super.finish();
    }
}
