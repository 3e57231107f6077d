package com.daldato.launcher2.themewidget;

/** A download's result, on the detail view's thread: the theme becomes installing or not downloaded. */
class DownloadResultTask implements Runnable {

    final ThemeWidgetDetailView detailView;
    final String themeIdText;
    final String path;
    final boolean success;

    DownloadResultTask(ThemeWidgetDetailView detailView, String themeIdText, String path,
            boolean success) {
        this.detailView = detailView;
        this.themeIdText = themeIdText;
        this.path = path;
        this.success = success;
    }

    @Override
    public void run() {
        int themeId;
        try {
            themeId = Integer.parseInt(themeIdText);
        } catch (NumberFormatException e) {
            return;
        }
        detailView.handleDownloadResult(themeId, path, success);
    }
}
