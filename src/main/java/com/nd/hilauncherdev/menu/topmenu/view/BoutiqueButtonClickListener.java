/*
 * Click handler that routes a press to newsAppButton, so that button's own listener decides what
 * happens.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class BoutiqueButtonClickListener implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;
    
    BoutiqueButtonClickListener(TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Same forwarding to newsAppButton as BoutiqueClickForwarder.
        layout.newsAppButton.performClick();
    }
}
