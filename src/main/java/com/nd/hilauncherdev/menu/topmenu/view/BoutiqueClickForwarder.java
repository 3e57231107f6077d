/*
 * Sends any click it receives on to newsAppButton through performClick, which runs that button's
 * listener; the clicked view v is ignored.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

class BoutiqueClickForwarder implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;
    
    BoutiqueClickForwarder(TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        // Reuses newsAppButton's click handling instead of repeating it.
        layout.newsAppButton.performClick();
    }
}
