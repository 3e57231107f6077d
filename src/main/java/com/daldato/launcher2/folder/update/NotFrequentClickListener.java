package com.daldato.launcher2.folder.update;

import android.view.View;

/** The seldom-used tab: the grid lists the other updates and the buttons show their selection. */
class NotFrequentClickListener implements View.OnClickListener {
    final UpdatePromptFolder folder;

    NotFrequentClickListener(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (folder.showNotFrequentTab()) {
            folder.gridView.invalidateViews();
            folder.refreshSelectState();
        }
    }
}
