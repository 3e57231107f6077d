package com.daldato.launcher.lockscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.UiHelper;

/**
 * Loads a lock screen's small preview and name off the main thread, caches them and shows them in
 * the grid cell that still shows that lock screen, marking the one in use.
 */
class PreviewLoadTask implements Runnable {

    final LockScreenPreviewsActivity activity;
    final String pkg;

    PreviewLoadTask(LockScreenPreviewsActivity activity, String pkg) {
        this.activity = activity;
        this.pkg = pkg;
    }

    @Override
    public void run() {
        Drawable preview = UiHelper.loadPackageDrawable(activity, pkg, "lockscreen_preview_small");
        Bitmap bitmap = preview instanceof BitmapDrawable ? ((BitmapDrawable) preview).getBitmap() : null;
        final PreviewEntry entry = new PreviewEntry(bitmap, LockScreenUtils.getLockScreenName(activity, pkg));
        if (bitmap != null) {
            synchronized (activity.cacheLock) {
                activity.bitmapCache.put(pkg, entry);
            }
        }
        final boolean current = pkg.equals(LockScreenUtils.getCurrentLockScreen(activity));
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (activity.destroyed) {
                    return;
                }
                LockScreenPreviewItem child = (LockScreenPreviewItem) activity.gridView.findViewWithTag(pkg);
                if (child != null) {
                    if (entry.bitmap != null) {
                        child.setPreview(new BitmapDrawable(activity.getResources(), entry.bitmap), entry.title);
                    } else {
                        child.setPreview(child.getResources().getDrawable(
                                R.drawable.lockscreen_preview_small_default), entry.title);
                    }
                    child.getCurrentMarker().setVisibility(current ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
