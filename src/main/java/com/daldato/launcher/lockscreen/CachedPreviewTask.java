package com.daldato.launcher.lockscreen;

/** Refreshes a cell shown from the cache: its preview may have changed with an update of the lock screen. */
class CachedPreviewTask extends PreviewLoadTask {

    CachedPreviewTask(LockScreenPreviewsActivity activity, String pkg) {
        super(activity, pkg);
    }
}
