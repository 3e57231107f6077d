package com.daldato.launcher2.folder.update;

import android.view.View;

/** The often-used tab: the grid lists those updates and the buttons show their selection. */
class FrequentClickListener implements View.OnClickListener {
    final UpdatePromptFolder folder;

    FrequentClickListener(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (folder.showFrequentTab()) {
            folder.gridView.invalidateViews();
            folder.refreshSelectState();
        }
    }
}
