/*
 * Returns from the settings panel to the main one: refreshMain runs first, then a back-to-front
 * flip hides moreContainer and shows mainContainer.
 */
package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class FirstPanelClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    FirstPanelClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // to backward
        dialog.refreshMain();

        dialog.viewSwitcher.flip(dialog.moreContainer, dialog.mainContainer, FlipAnimator.BACK_TO_FRONT);
    }
}
