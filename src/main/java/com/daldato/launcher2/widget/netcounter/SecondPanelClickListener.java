/*
 * Opens the settings panel: refreshSettings fills it first, then a front-to-back flip hides
 * mainContainer and shows moreContainer.
 */
package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class SecondPanelClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    SecondPanelClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshSettings();

        dialog.viewSwitcher.flip(dialog.mainContainer, dialog.moreContainer, FlipAnimator.FRONT_TO_BACK);
    }
}
