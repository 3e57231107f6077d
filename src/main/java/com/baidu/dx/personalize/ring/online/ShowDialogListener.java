/*
 * Opens the contacts dialog for the view's selected ring, which is read at click time rather than
 * when the listener is built.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;

class ShowDialogListener implements View.OnClickListener {
    private final LocalRingView ringView;

    ShowDialogListener(LocalRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void onClick(View v) {
        ringView.createContactsDialog(ringView.selectedRing).show();
    }

}
