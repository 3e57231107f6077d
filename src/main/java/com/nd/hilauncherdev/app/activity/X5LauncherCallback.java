package com.nd.hilauncherdev.app.activity;

import android.util.Log;

import com.nd.hilauncherdev.launcher.search.browser.util.QqBrowserLauncher;

/**
 * Reacts to the outcome of launching the browser. A full browser launch reports navigation and
 * click stats and finishes at once. The lite and mini launches share the finishing flag, so stats
 * are reported only once. Closing the mini browser finishes the launcher, and a fallback delegates
 * to launchOrFinish.
 */
class X5LauncherCallback implements QqBrowserLauncher.Callback {
    final X5Launcher launcher;
    X5LauncherCallback(X5Launcher launcher) {
        this.launcher = launcher;
    }
    @Override
    public void onQbLaunched( int closeMode) {
        launcher.reportNavStat();
        launcher.reportCvClick();
        launcher.finish();
    }

    @Override
    public void onLiteLaunched() {
        // While finishing is true, a later lite or mini-open callback skips reporting, which stops
        // the stats from being counted twice.
        if(!launcher.finishing){
            Log.d("X5Launcher", "startMiniQBFinish: start");
            launcher.reportNavStat();
            launcher.reportCvClick();
            launcher.finishing = true;
            Log.d("X5Launcher", "startMiniQBFinish: end");
        }
    }

    @Override
    public void onFallback() {
        launcher.launchOrFinish();
    }

    @Override
    public void onMiniQbOpened() {
        if(!launcher.finishing){
            Log.d("X5Launcher", "onMiniQbOpen: start");
            launcher.reportNavStat();
            launcher.reportCvClick();
            launcher.finishing = true;
            Log.d("X5Launcher", "onMiniQbOpen: end");
        }
    }
    @Override
    public void onMiniQbClosed() {
        Log.d("X5Launcher", "onMiniQbClose: start");
        launcher.finish();
        Log.d("X5Launcher", "onMiniQbClose: end");
    }
}
