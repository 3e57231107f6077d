/*
 * Shows installed themes as a grid with a leading "more" cell that opens the theme store, while
 * picking a theme opens ThemeDetailActivity. A FileObserver on the theme directory is registered
 * in onCreate and unregistered in onDestroy. loadThumbnail builds and caches ThumbnailInfo entries
 * and collects packages whose theme could not be loaded; the theme files of those packages are
 * deleted on destroy. When onThemeChanged reports the package of the current theme, the launcher
 * falls back to LauncherConfig.PACKAGE_NAME.
 */
package com.daldato.launcher.localmanage.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.FileObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ThumbnailInfo;
import com.daldato.launcher.exported.ThemeDirObserver;
import com.daldato.launcher.exported.LauncherConfig;
import com.daldato.launcher.exported.ThemeInfo;
import com.daldato.launcher.exported.ThemeLoader;
import com.daldato.launcher.exported.DebugFlags;
import com.daldato.launcher.exported.StatsReporter2;
import com.daldato.launcher.exported.PathHelper;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.AppLauncher;
import com.daldato.launcher.localmanage.LocalManagerListActivity;

import java.io.File;
import java.util.ArrayList;

public class ThemeListActivity extends LocalManagerListActivity {
    /**
     * Built when the activity is constructed, but it only watches the theme directory between
     * onCreate and onDestroy.
     */
    private FileObserver themeObserver = new ThemeDirObserver(
            this, PathHelper.getThemeDir());

    /**
     * Packages whose theme failed to load, kept without duplicates; the list is created on the
     * first failure, and null means none failed.
     */
    private ArrayList invalidPackages = null;

    /**
     * Both static accessors return the same grid field.
     */
    public static GridView getThemeGridView(ThemeListActivity activity) {
        return activity.mGridView;
    }

    public static GridView getGridView(ThemeListActivity activity) {
        return activity.mGridView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.GONE);

        StatsReporter2.startWatching(themeObserver,
                PathHelper.getThemeDir());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        StatsReporter2.stopWatching(themeObserver);

        // Each collected package's theme file is deleted, ignoring the delete result. The list is
        // then set to null, so a repeated pass does nothing.
        if (invalidPackages != null) {
            for (String pkg : (ArrayList<String>) invalidPackages) {
                new File(PathHelper.getThemeFilePath(pkg)).delete();
            }
            invalidPackages = null;
        }
    }

    @Override
    public void loadThemeData() {
        String origPkg = DebugFlags.currentTheme;
        mCurrentPackage = origPkg;

        mPackageList = StatsReporter2.getInstalledThemes(false);
    }

    @Override
    protected void onThemeSelected(int position) {
        // Position 0 is the "more" cell, so theme positions are shifted by one: position 3 reads
        // mPackageList.get(2).
        if (position == 0) {
            openThemeStore();

            // When the list was started from DXHot, it closes after handing off to the store.
            if (isStartFromDXHot()) {
                finish();
            }

        } else {
            Intent i = new Intent(this, ThemeDetailActivity.class);

            // The intent is limited to the launcher package and started with request code 1. It
            // carries the selected package, the start_from_dxhot flag and fromLauncher set to
            // true.
            i.setPackage(LauncherConfig.PACKAGE_NAME);
            i.putExtra("extra_seleItem_PgkName", (String) mPackageList
                    .get(position - 1));
            i.putExtra("start_from_dxhot", isStartFromDXHot());
            i.putExtra("fromLauncher", true);

            startActivityForResult(i, 1);
        }
    }

    @Override
    protected void openThemeStore() {
        // The store is not launched when the starting intent carries fromCategory set to true.
        if (!getIntent().getBooleanExtra("fromCategory", false)) {
            AppLauncher.getInstance(this).launch("com.dxweb.d0de4fcc.dxtheme", null);
        }
    }

    @Override
    protected ThumbnailInfo loadThumbnail(String pkg) {
        // Stays null when the theme fails to load or its preview is not a bitmap; only a bitmap
        // preview produces a cached entry.
        ThumbnailInfo tbi = null;

        Context context = getApplicationContext();
        ThemeInfo t = ThemeLoader.loadTheme(context, pkg, false);

            if (t == null) {
                // Remember packages that could not be loaded; their files are removed on destroy.
                if (invalidPackages == null) {
                    invalidPackages = new ArrayList();
                }
                if (!invalidPackages.contains(pkg)) {
                    invalidPackages.add(pkg);
                }

            } else {
                Drawable td;

                td = t.getPreview(false);
                if (td == null) {
                    // A theme without a preview falls back to the small default drawable, which is
                    // also cached only if it is a bitmap.
                    td = getResources().getDrawable(
                            R.drawable.localmanager_preview_small_default);
                }

                // Only bitmap previews can be cached.
                if (td != null && td instanceof BitmapDrawable) {
                    tbi = new ThumbnailInfo();
                    tbi.bitmap = ((BitmapDrawable) td).getBitmap();
                    tbi.title = t.getTitle();
                    // Cache writes are made while holding mCacheLock.
                    synchronized (mCacheLock) {
                        mThumbnailCache.put(pkg, tbi);
                    }
                }
            }

        return tbi;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return mInflater.inflate(
                R.layout.localmanager_theme_list_item_layout, parent, false);
    }

    @Override
    protected boolean isThemeInstalled(String pkg) {
        // Whether a package counts as installed is decided only by PathHelper.isThemePackage.
        return PathHelper.isThemePackage(pkg);
    }

    @Override
    protected void onThemeChanged(String pkg) {
        super.onThemeChanged(pkg);

        // After the base class handles the change, a match with the current theme resets both the
        // stored current theme and the active theme to LauncherConfig.PACKAGE_NAME.
        if (pkg != null && pkg.equals(DebugFlags.currentTheme)) {
            DebugFlags.setCurrentTheme(com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext(),
                    LauncherConfig.PACKAGE_NAME);
            PathHelper.switchTheme(com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext(),
                    LauncherConfig.PACKAGE_NAME);
        }
    }
}
