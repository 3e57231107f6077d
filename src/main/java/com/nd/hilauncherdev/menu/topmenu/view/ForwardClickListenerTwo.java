/*
 * Relays a click to newsAppButton with performClick; the button's own click listener does the
 * work.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class ForwardClickListenerTwo implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;

    ForwardClickListenerTwo(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        layout.newsAppButton.performClick();
    }
}
