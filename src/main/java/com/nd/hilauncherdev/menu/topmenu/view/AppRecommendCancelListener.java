/*
 * Closes the dialog when its button is pressed and starts nothing, unlike the confirm listener,
 * which begins a download first.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;

class AppRecommendCancelListener implements DialogInterface.OnClickListener {

    final TopMenuAppRecommendLayout layout;
    
    AppRecommendCancelListener(TopMenuAppRecommendLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
