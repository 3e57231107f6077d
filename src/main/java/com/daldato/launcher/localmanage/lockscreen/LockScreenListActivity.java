/*
 * Lists lock screen packages with a store entry at position 0, a "no lock screen" entry at the
 * last position and one row per package in between, so row n maps to packageNames index n - 1.
 * Tapping the store entry opens the store, tapping the last entry switches to no lock screen in
 * place, and tapping a package opens LockScreenDetailActivity for a result. loadItemInfo resolves
 * each row's name and small preview bitmap and caches package entries in itemCache under
 * cacheLock.
 */
package com.daldato.launcher.localmanage.lockscreen;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.UiHelper;
import com.daldato.launcher.exported.ClearSysClickListener;
import com.daldato.launcher.exported.PackageHelper;
import com.daldato.launcher.exported.AppConstants;
import com.daldato.launcher.exported.PreferenceHelper;
import com.daldato.launcher.exported.AppLauncher;
import com.daldato.launcher.exported.LockScreenItemInfo;
import com.daldato.launcher.localmanage.ListItemView;
import com.daldato.launcher.localmanage.LocalManagerListActivity;

public class LockScreenListActivity extends LocalManagerListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bottom bar is shown, and its clear button gets a ClearSysClickListener holding this
        // activity.
        findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.lockscrenn_clear_sys_btn).setOnClickListener(
                new ClearSysClickListener(this));
    }

    @Override
    protected void loadData() {
        currentPackage = PreferenceHelper.getCurrentLockScreen(getApplicationContext());
        packageNames = PackageHelper.getLockScreenPackages(this, true, true);
    }

    @Override
    protected void openLockScreenStore() {
        /* 从分类进来的不打开商店 */
        if (!getIntent().getBooleanExtra("fromCategory", false)) {
            // The store is skipped only when the intent carries fromCategory as true; a missing
            // extra defaults to false, so the store opens.
            AppLauncher.getInstance(this).launch("com.dxweb.ba76c31a.dxlockscreen", null);
        }
    }

    @Override
    protected void onItemClicked(int position) {
        if (position == 0) {
            openLockScreenStore();
            // After the store is opened, the list finishes itself when isFromDxHot() returns true.
            if (isFromDxHot()) {
                finish();
            }
        } else if (isLastItem(position)) {
            String currentPackageName = PreferenceHelper.getCurrentLockScreen(getApplicationContext());
            // 如果已经是“不使用锁屏”，则不需要再设置
            if ("no_lock_screen".equals(currentPackageName)) {
                // Already set to no lock screen, so nothing is stored, toasted or redrawn.
                return;
            }

            PackageHelper.setCurrentLockScreen(getApplicationContext(),
                    "no_lock_screen");
            UiHelper.showToast(LockScreenListActivity.this,
                    R.string.lockscreen_close_lockscreen_success, Toast.LENGTH_SHORT);

            // 隐藏之前显示的shown
            ListItemView itemView = (ListItemView) listView.findViewWithTag(currentPackage);
            // The tag lookups find the rows of the previous and the new choice; findViewWithTag
            // returns null when no shown row carries the tag, so each result is checked before its
            // mark view is changed.
            if (itemView != null && itemView.getCurrentView() != null) {
                itemView.getCurrentView().setVisibility(View.GONE);
            }
            // 显示“不使用”的shown
            itemView = (ListItemView) listView.findViewWithTag("no_lock_screen");
            if (itemView != null && itemView.getCurrentView() != null) {
                itemView.getCurrentView().setVisibility(View.VISIBLE);
            }

            // currentPackage is brought in line with the stored choice, then onResume is called to
            // refresh the list.
            currentPackage = "no_lock_screen";
            // 刷新
            onResume();
        } else {
            Intent intent = new Intent(this, LockScreenDetailActivity.class);
            // Rows are offset by the store entry, so position 1 opens packageNames index 0;
            // request code 1 marks the result.
            intent.putExtra("extra_seleItem_PgkName",
                    (String) packageNames.get(position - 1));
            intent.putExtra("fromLauncher", true);
            intent.putExtra("start_from_dxhot", isFromDxHot());
            startActivityForResult(intent, 1);
        }
    }

    protected boolean isLastItem(int position) {
        // With 5 rows in the adapter, only position 4 counts as last.
        return adapter.getCount() - 1 == position;
    }

    /**
     * 根据包名加载锁屏相关的ItemInfo数据
     */
    @Override
    protected LockScreenItemInfo loadItemInfo(String pkgName) {
        // Returns null for a null name, for a package whose resources can't be loaded, and for a
        // "no lock screen" image that is not a BitmapDrawable.
        if (pkgName == null) {
            return null;
        }
        if ("no_lock_screen".equals(pkgName)) {
            // The "no lock screen" entry is built from this app's resources on every call and is
            // not put in itemCache.
            LockScreenItemInfo infoItem = new LockScreenItemInfo();
            Drawable previewItem = getResources().getDrawable(
                    R.drawable.lockscreen_not_use_dxlockscreen);
            if (previewItem == null || !(previewItem instanceof BitmapDrawable)) {
                return null;
            }
            infoItem.preview = ((BitmapDrawable) previewItem).getBitmap();
            infoItem.name = getResources().getString(R.string.pref_no_lock_screen_appname);
            return infoItem;
        }
        Resources res = null;
        // The app's own package reads its resources directly; any other goes through
        // PackageManager, which throws for a package that is not installed, leaving res null.
        if (AppConstants.SELF_PACKAGE.equals(pkgName)) {
            res = getResources();
        } else {
            try {
                res = this.getPackageManager().getResourcesForApplication(
                        pkgName);
            } catch (Exception e) {
                // ignore
            }
        }
        if (res == null) {
            return null;
        }
        Drawable previewItem = UiHelper.loadResourceDrawable(res, pkgName,
                "lockscreen_preview_small");

        if (previewItem == null) {
            // A package without a small preview gets the built-in default image instead.
            previewItem = getResources().getDrawable(
                    R.drawable.localmanager_preview_small_default);
        }
        String dispName = PackageHelper.getDisplayName(this, res, pkgName);
        LockScreenItemInfo infoItem = new LockScreenItemInfo();
        // Name and preview are set only for a BitmapDrawable; otherwise an empty info is still
        // cached and returned.
        if (previewItem != null && previewItem instanceof BitmapDrawable) {
            infoItem.preview = ((BitmapDrawable) previewItem).getBitmap();
            infoItem.name = dispName;
        }
        synchronized (cacheLock) {
            itemCache.put(pkgName, infoItem);
        }
        return infoItem;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return inflater.inflate(
                R.layout.localmanager_lockscreen_list_item_layout, parent, false);
    }

    @Override
    protected boolean isLockScreenPackage(String pkgName) {
        // A package counts as a lock screen only when its name starts with the fixed prefix; null
        // is never one.
        return pkgName != null && pkgName.startsWith("com.daldato.lockscreen");
    }
}
