/*
 * Click handler for the shelf refresh button: with a network it starts a theme fetch, and without
 * one it fades in a no-network message, then fades it out later.
 */
package com.daldato.launcher2.themewidget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.daldato.launcher2.R;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

class ShelfClickListener implements View.OnClickListener {

    ShelfClickListener(ThemeWidgetShelfView shelfView) {
        this.shelfView = shelfView;
    }

    final ThemeWidgetShelfView shelfView;

    @Override
    public void onClick(View v) {
        // With a network, start one fetch of the list (request 14 reports back to the shelf); a
        // rotating refresh button blocks repeat requests.
        if (BuildUtils.isNetworkAvailable(shelfView.mContext)) {
            if (!shelfView.refreshButton.isRotating()) {
                // The button's rotation also acts as the in-flight marker that the check above
                // reads.
                shelfView.refreshButton.startRotate(0.3F, true);
                shelfView.themeManager.requestThemes(14);
            }
        } else {
            shelfView.refreshText.setText(
                    shelfView.mContext.getResources().getString(R.string.error_no_network_1));
            shelfView.refreshText.setVisibility(View.VISIBLE);
            // Fades the message in from transparent to opaque over 200 ms.
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(200L);
            shelfView.refreshText.setAnimation(animation);
            animation.start();
            // After 1500 ms the message fades out; each offline click posts its own task, so after
            // rapid clicks the text hides 1.5 s after the earliest one.
            shelfView.postDelayed(new ShelfFadeOutAfterClickTask(this), 1500L);
        }
    }

}
