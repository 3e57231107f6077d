/*
 * A Runnable that sets a detail view's action button from a holder's actionEnabled flag. When the
 * flag is set, it shows the given status text and background and sends clicks to the detail view.
 * When it is not set, it uses the disabled background and removes the click listener.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.R;

class ButtonStateRunnable implements Runnable {
    final DXHotDetailView detailView;
    private final DXHotItemHolder h;
    private final int strId;
    private final int resId;

    ButtonStateRunnable(DXHotDetailView detailView, DXHotItemHolder h, int strId, int resId) {
        this.detailView = detailView;
        this.h = h;
        this.strId = strId;
        this.resId = resId;
    }

    @Override
    public void run() {
        // The flag is read when run() executes, not when the runnable is built. The disabled
        // branch leaves statusText unchanged.
        if (h.actionEnabled) {
            detailView.statusText.setText(strId);
            detailView.actionButton.setBackgroundResource(resId);
            detailView.actionButton.setOnClickListener(detailView);
        } else {
            detailView.actionButton.setBackgroundResource(R.drawable.net_setting_disabled);
            detailView.actionButton.setOnClickListener(null);
        }
    }

}
