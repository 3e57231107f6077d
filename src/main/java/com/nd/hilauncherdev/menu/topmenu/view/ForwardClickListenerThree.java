/*
 * Passes a click on to newsAppButton via performClick, so the button's registered listener runs.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class ForwardClickListenerThree implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;

    ForwardClickListenerThree(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        layout.newsAppButton.performClick();
    }
}
