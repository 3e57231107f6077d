/*
 * Callback pair for the start and end of a load, plus a query for the loaded state.
 */
package com.daldato.launcher2.themewidget;

public interface ThemeLoadCallback {

    void onLoadStarted();

    void onLoadFinished();

    boolean isLoaded();
}
