/*
 * Forwards a click to the layout's theme button with performClick, so that button's own listener
 * decides what happens.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;

    ForwardClickListener(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        layout.themeButton.performClick();
    }
}
