/*
 * Forwards a click to newsAppButton through performClick, letting that button's listener handle
 * it.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class ForwardClickListenerFour implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;

    ForwardClickListenerFour(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        layout.newsAppButton.performClick();
    }
}
