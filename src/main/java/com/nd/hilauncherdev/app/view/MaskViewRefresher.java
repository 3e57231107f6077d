/*
 * Redraws the view, first building its cache bitmap if it has none and counting each such build in
 * cacheBuildCount.
 */
package com.nd.hilauncherdev.app.view;

class MaskViewRefresher implements Runnable {

    final AppDrawerIconMaskTextView view;

    MaskViewRefresher(AppDrawerIconMaskTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        //重绘
        if (view.cacheBitmap == null) {
            view.buildCache();
            view.cacheBuildCount++;
        }
        view.invalidate();
    }

}
