/*
 * Shows the installed themes as a grid of preview thumbnails, marks the theme in use, and builds
 * those thumbnails in the background. onCreate reads the current theme preference, hides the parts
 * of the shared lock-screen overview layout that do not apply here, and fills the grid.
 * bindPreview is called for each cell: it tags the cell with its package and draws either a cached
 * bitmap or a placeholder, and on a miss it queues a PreviewLoadTask. loadPreviewInfo builds and
 * caches previews, and all cache access goes through cacheLock. currentThemePkg and
 * DebugFlags.currentTheme together decide which cell shows the in-use marker, and
 * updateSelectedTag moves that marker on every resume.
 */
package com.daldato.launcher.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DebugFlags;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.localmanage.LocalManager;
import com.daldato.launcher.lockscreen.LockScreenPreviewItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.WeakHashMap;

public class ThemePreviewsActivity extends Activity {

    /**
     * Theme list from ThemeState. setupGrid fills it before the adapter is created, and
     * recycleItems empties it on destroy.
     */
    List previews;
    private PreviewAdapter adapter;
    GridView previewGrid;
    /**
     * Maps a theme package name to its scaled preview bitmap and theme info. Because this is a
     * WeakHashMap, an entry can vanish once its key string is no longer strongly held elsewhere,
     * so every lookup must handle a miss.
     */
    private WeakHashMap previewCache = new WeakHashMap();
    private Object cacheLock = new Object();
    LayoutInflater inflater;
    /**
     * Package of the theme whose cell currently shows the in-use marker, with "default" meaning
     * the built-in theme. updateSelectedTag uses it to find the cell to clear before it moves the
     * marker.
     */
    private String currentThemePkg;

    private static final String CLASS_NAME = "Pro-ThemePreviewsActivity";

    /**
     * Set to true at the very start of onDestroy, before the grid items and the cache are
     * released.
     */
    boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugConfig.DEBUG) Log.e(CLASS_NAME, "onCreate");
        inflater = LayoutInflater.from(this);
        // The stored value is copied into DebugFlags.currentTheme, which bindPreview and
        // updateSelectedTag read as the theme in use.
        currentThemePkg = ThemeState.getStringPreference(getApplicationContext(),
                "CURRENT_THEME_PKG", "default");
        DebugFlags.currentTheme = currentThemePkg;
        // This layout is shared with the lock-screen overview, so its clear hint, tips, bottom bar
        // and clear button are hidden below.
        setContentView(R.layout.lockscreen_overview);

        // hide "clear" hint in this activity
        findViewById(R.id.empty_view).setVisibility(View.GONE);

        // "Back" button
        findViewById(R.id.back_btn).setOnClickListener(new BackButtonListener(this));

        TextView tv = (TextView) findViewById(R.id.lock_screen_clear_tips);
        tv.setVisibility(View.INVISIBLE);

        findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        findViewById(R.id.lockscrenn_clear_sys_btn).setVisibility(View.INVISIBLE);

        previewGrid = (GridView) findViewById(R.id.lockscreen_overview_previews);
        previewGrid.setOnItemClickListener(new GridItemClickListener(this));

        setupGrid();

        // statistics
        LocalManager.reportStat("1|1");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Opens the theme store window in the launcher package only when the activity was not started
     * with the fromCategory extra. If no activity handles the intent, or the launch fails in any
     * other way, the failure is swallowed.
     */
    final void openThemeStore() {
        if (!getIntent().getBooleanExtra("fromCategory", false)) {
            Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
            intent.setPackage("com.daldato.dxhome");
            intent.putExtra("type", "theme");
            intent.putExtra("webappid", "com.dxweb.d0de4fcc.dxtheme");
            try {
                startActivity(intent);
            } catch (Exception e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    final boolean isFromCategory() {
        return getIntent().getBooleanExtra("fromCategory",
                false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 1 closes this screen as well. Every other result gets
        // the default handling.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // If this instance is already finishing, the new intent would be lost, so it is relaunched
        // to get a fresh instance.
        if (isFinishing()) {
            // start a new activity instance
            startActivity(intent);
        }
        super.onNewIntent(intent);
    }

    private void setupGrid() {
        previews = ThemeState.getThemeList(this);
        adapter = new PreviewAdapter(this);
        previewGrid.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Mark the activity as destroyed before tearing it down.
        destroyed = true;
        super.onDestroy();
        // Runs while the grid still holds its child views, so each preview item can release its
        // image. After that the theme list and the cache are emptied.
        recycleItems();
        synchronized (cacheLock) {
            previewCache.clear();
        }
    }

    private void recycleItems() {
        final int count = previewGrid.getChildCount();
        for (int i = 0; i < count; i++) {
            if (previewGrid.getChildAt(i) instanceof LockScreenPreviewItem) {
                ((LockScreenPreviewItem) previewGrid.getChildAt(i)).recycle();
            }
        }
        previews.clear();
    }

    @Override
    protected void onResume() {
        // The refresh is only queued on TaskExecutor, so updateSelectedTag works on the cells as
        // they are now.
        refreshThemeList();
        super.onResume();
        updateSelectedTag();
    }

    private void refreshThemeList() {
        TaskExecutor.execute(new RefreshThemeTask(this));
    }

    private void updateSelectedTag() {

        // First hides the marker on the cell tagged with the previous theme, then shows it on the
        // cell tagged with DebugFlags.currentTheme. A lookup that finds no cell, for example
        // because that cell is not on screen, is skipped. Switching from "default" to a theme
        // package therefore hides the default cell's marker and shows the other one.
        LockScreenPreviewItem lpreItem = (LockScreenPreviewItem) previewGrid
                .findViewWithTag(currentThemePkg);
        if (lpreItem != null && lpreItem.getCurrentMarker() != null) {
            lpreItem.getCurrentMarker().setVisibility(View.GONE);
        }

        lpreItem = (LockScreenPreviewItem) previewGrid.findViewWithTag(DebugFlags.currentTheme);
        if (lpreItem != null && lpreItem.getCurrentMarker() != null) {
            lpreItem.getCurrentMarker().setVisibility(View.VISIBLE);
        }

        // Remembers the new theme so that the next resume clears the right cell.
        currentThemePkg = DebugFlags.currentTheme;
    }

    public void bindPreview(String themePkg, LockScreenPreviewItem preview) {
        // The width is computed once and shared through ThemeState. It scales 108 px at 240 dpi,
        // so 480 dpi gives 108 * 480 / 240 = 216.
        if (ThemeState.previewWidth == -1) {
            int width = ScreenUtils.getDensityDpi();
            ThemeState.previewWidth = (int) (108 * width / (float) 240);
        }

        // The tag lets findViewWithTag locate this cell later. A null package loads the "default"
        // image and is compared as "default" below.
        preview.setTag(themePkg);
        loadPreviewImage(themePkg == null ? "default" : themePkg, preview);
        if (DebugFlags.currentTheme == null) {
            DebugFlags.currentTheme = "default";
        }
        if (themePkg == null) {
            themePkg = "default";
        }
        String usingTheme = DebugFlags.currentTheme;
        if ((usingTheme != null && usingTheme.equals(themePkg))
                || (usingTheme == null && "default".equals(themePkg))) {
            // current theme
            preview.getCurrentMarker().setVisibility(View.VISIBLE);
        } else {
            preview.getCurrentMarker().setVisibility(View.GONE);
        }
    }

    /**
     * On a cache hit, the stored bitmap is wrapped in a new drawable. On a miss, the cell shows
     * the small placeholder first and a PreviewLoadTask for the package is queued.
     */
    private void loadPreviewImage(String strThemePkg, LockScreenPreviewItem preview) {
        PreviewInfo previewInfo;
        synchronized (cacheLock) {
            previewInfo = (PreviewInfo) previewCache.get(strThemePkg);
        }
        if (previewInfo != null) {
            preview.setPreview(
                    new BitmapDrawable(getResources(), previewInfo.bitmap),
                    previewInfo.themeInfo);
        } else {
            preview.setPreview(
                    getResources().getDrawable(
                            R.drawable.lockscreen_preview_small_default),
                    null);
            TaskExecutor.execute(new PreviewLoadTask(this, strThemePkg));
        }
    }

    /**
     * Tries three sources in order: the theme package's own preview_small drawable, then
     * ThemeState.loadPreviewBitmap, then a preview decoded from the package's theme.zip asset. The
     * last two are scaled to grid size, and the built-in "default" theme uses this app's own
     * preview_small. Returns null when the package context cannot be created.
     */
    PreviewInfo loadPreviewInfo(String strThemePkg) {
        PreviewInfo previewInfo = null;

        Context tmpContext = null;
        try {
            tmpContext = createPackageContext(strThemePkg,
                    Context.CONTEXT_IGNORE_SECURITY
                            | Context.CONTEXT_INCLUDE_CODE);
        } catch (Exception e) {

        }
        // For a package other than "default", a null context means nothing is built or cached.
        if ("default".equals(strThemePkg) || tmpContext != null) {

            Drawable preview = null;
            if (!"default".equals(strThemePkg)) {
                // if not the default theme

                preview = LocalManager.loadDrawable(tmpContext, "preview_small");
            }

            if (preview == null) {
                // can not find preview_small in resources

                // try to scale image from theme.zip
                try {
                    if ("default".equals(strThemePkg)) {
                        preview = getResources().getDrawable(R.drawable.preview_small);
                    } else {
                        Bitmap originalBitmap = ThemeState.loadPreviewBitmap(strThemePkg,
                                getApplicationContext());

                        if (originalBitmap == null) {
                            // This second createPackageContext can throw NameNotFoundException,
                            // and opening the asset can throw IOException. Both are caught below
                            // and leave preview null, so the placeholder is used.
                            AssetManager assetManager = createPackageContext(strThemePkg,
                                    Context.CONTEXT_IGNORE_SECURITY
                                            | Context.CONTEXT_INCLUDE_CODE).getAssets();
                            InputStream is = assetManager.open("theme.zip");
                            originalBitmap = ThemeState.decodePreview(is, 1);
                        }

                        Bitmap scaledBitmap = scaleBitmap(originalBitmap);

                        preview = new BitmapDrawable(getResources(), scaledBitmap);
                    }
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (preview == null) {
                preview = getResources().getDrawable(R.drawable.lockscreen_preview_small_default);
            }

            // Only bitmap-backed drawables are cached, because the cache holds the raw Bitmap.
            if (preview != null && preview instanceof BitmapDrawable) {
                previewInfo = new PreviewInfo();
                previewInfo.bitmap = ((BitmapDrawable) preview).getBitmap();
                previewInfo.themeInfo = ThemeState.getThemeInfo(getApplicationContext(), tmpContext, strThemePkg);
                synchronized (cacheLock) {
                    previewCache.put(strThemePkg, previewInfo);
                }
            }
        }

        return previewInfo;
    }

    private Bitmap scaleBitmap(Bitmap original) {
        // Scales to previewWidth wide and 5/3 as tall, for example 216 × 360 at 480 dpi. The
        // original is then recycled, so callers must not touch the bitmap they passed in.
        Bitmap newBitmap = LocalManager.scaleBitmap(original, ThemeState.previewWidth, ThemeState.previewWidth
                * 5 / 3);
        if (original != null && !original.isRecycled()) {
            original.recycle();
        }
        return newBitmap;
    }
}
