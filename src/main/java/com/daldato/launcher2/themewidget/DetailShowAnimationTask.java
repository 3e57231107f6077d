/*
 * Runnable that plays the detail view's hideAnimation on its control bar without changing the
 * bar's visibility.
 */
package com.daldato.launcher2.themewidget;

class DetailShowAnimationTask implements Runnable {

    DetailShowAnimationTask(ThemeWidgetDetailView detailView) {
        this.detailView = detailView;
    }

    final ThemeWidgetDetailView detailView;

    @Override
    public void run() {
        detailView.controlBar.startAnimation(detailView.hideAnimation);
    }
}
