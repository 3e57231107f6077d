/*
 * Handles keys for the default-home tip activity. A Home key press removes the home tip and sends
 * an analytics event labelled "1". Every key, Home or not, is reported as consumed.
 */
package com.nd.hilauncherdev.launcher;

import android.view.KeyEvent;
import android.view.View;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;

class DefaultHomeTipActivityKeyListener implements View.OnKeyListener {

    final DefaultHomeTipActivity activity;

    DefaultHomeTipActivityKeyListener(DefaultHomeTipActivity tipActivity) {
        activity = tipActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            LauncherUtil.removeHomeTip();
            StatisticsReporter.submitEventLabel(activity.getBaseContext(),
                    61022002,
                    "1");
        }
        // Returning true for all keys means no key press is passed on to other handlers.
        return true;
    }
}
