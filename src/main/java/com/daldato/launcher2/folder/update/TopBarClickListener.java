package com.daldato.launcher2.folder.update;

import android.view.View;

/** A tap on the tab bar of the update folder stays there: it neither closes the folder nor reaches the desktop. */
class TopBarClickListener implements View.OnClickListener {
    final UpdatePromptFolder folder;

    TopBarClickListener(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
    }
}
