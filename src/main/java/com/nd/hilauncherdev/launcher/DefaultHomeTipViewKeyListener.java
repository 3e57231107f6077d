/*
 * Handles keys for the default-home tip view. A Home key press removes the home tip and sends an
 * analytics event labelled "1" through the view's context. Every key is reported as consumed.
 */
package com.nd.hilauncherdev.launcher;

import android.view.KeyEvent;
import android.view.View;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;

class DefaultHomeTipViewKeyListener implements View.OnKeyListener {

    final DefaultHomeTipView view;

    DefaultHomeTipViewKeyListener(DefaultHomeTipView tipView) {
        view = tipView;
    }

    @Override
    public boolean onKey(View v, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            LauncherUtil.removeHomeTip();
            StatisticsReporter.submitEventLabel(view.getContext(),
                    61022002,
                    "1");
        }
        // Returning true for all keys means no key press reaches other listeners.
        return true;
    }
}
