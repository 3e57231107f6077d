/*
 * Runnable that carries one download's outcome and forwards it to the detail view's applyThemePath
 * once the theme id text has been turned into an int.
 */
package com.daldato.launcher2.themewidget;

class DetailApplyPathTask implements Runnable {

    DetailApplyPathTask(
            ThemeWidgetDetailView detailView, String themeIdText, String path,
            boolean success, boolean interrupted) {
        this.detailView = detailView;
        this.themeIdText = themeIdText;
        this.path = path;
        this.success = success;
        this.interrupted = interrupted;
    }

    final ThemeWidgetDetailView detailView;

    final String themeIdText;

    final String path;

    final boolean success;

    final boolean interrupted;

    @Override
    public void run() {
        // A null or non-numeric id drops the whole result.
        int themeId;
        try {
            // For example, "42" gives 42 and "-3" gives -3, while "", "42L" or a number beyond int
            // range throws and ends the run.
            themeId = Integer.parseInt(themeIdText);
        } catch (Throwable t) {
            // ids that are not numbers are ignored
            return;
        }
        detailView.applyThemePath(themeId, path, success, interrupted);
    }

}
