package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.search.inapp.InappLinearLayout;

/**
 * Off the UI thread: finds the phone's apps for a word opened for the in-app panel, then shows
 * them in that panel.
 */
class InappQueryTask implements Runnable {

    final PandahomeBrowserActivity activity;
    final String word;

    InappQueryTask(PandahomeBrowserActivity activity, String word) {
        this.activity = activity;
        this.word = word;
    }

    @Override
    public void run() {
        activity.inappData = activity.inappSearch.search(activity, word);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.inappPanel.removeAllViews();
                InappLinearLayout layout = new InappLinearLayout(activity);
                layout.setInappData(activity.inappData);
                activity.inappPanel.addView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                activity.loadingLayout.setVisibility(View.GONE);
                activity.showPanel(activity.panelInapp);
            }
        });
    }
}
