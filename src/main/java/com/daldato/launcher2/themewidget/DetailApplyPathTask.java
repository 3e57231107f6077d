package com.daldato.launcher2.themewidget;

class DetailApplyPathTask implements Runnable {

    DetailApplyPathTask(
            ThemeWidgetDetailView detailView, String themeIdText, String path,
            boolean useCache, boolean showProgress) {
        this.detailView = detailView;
        this.themeIdText = themeIdText;
        this.path = path;
        this.useCache = useCache;
        this.showProgress = showProgress;
    }

    final ThemeWidgetDetailView detailView;

    final String themeIdText;

    final String path;

    final boolean useCache;

    final boolean showProgress;

    @Override
    public void run() {
        // A null or non-numeric id drops the whole update, path, cache and progress flags
        // included.
        int themeId;
        try {
            themeId = Integer.parseInt(themeIdText);
        } catch (Throwable t) {
            // ids that are not numbers are ignored
            return;
        }
        // Runs only after the id has parsed as an int.
        detailView.applyThemePath(themeId, path, useCache, showProgress);
    }

}
