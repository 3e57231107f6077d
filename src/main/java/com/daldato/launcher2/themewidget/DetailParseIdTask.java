/*
 * Runnable that forwards a download's byte progress to the detail view, keyed by the int parsed
 * from the theme id text.
 */
package com.daldato.launcher2.themewidget;

class DetailParseIdTask implements Runnable {

    DetailParseIdTask(
            ThemeWidgetDetailView detailView, String themeIdText, long current, long total) {
        this.detailView = detailView;
        this.themeIdText = themeIdText;
        this.current = current;
        this.total = total;
    }

    final ThemeWidgetDetailView detailView;

    final String themeIdText;

    final long current;

    final long total;

    @Override
    public void run() {
        int themeId;
        try {
            // Text that fails to parse, for example "" or "12a", stops the update; current and
            // total, such as 512 and 2048, pass through unchanged.
            themeId = Integer.parseInt(themeIdText);
        } catch (Throwable t) {
            // ids that are not numbers are ignored
            return;
        }
        detailView.updateDownloadProgress(themeId, current, total);
    }

}
