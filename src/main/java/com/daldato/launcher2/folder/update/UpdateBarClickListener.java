package com.daldato.launcher2.folder.update;

import android.view.View;

/** A tap on the button bar of the update folder stays there: it neither closes the folder nor reaches the desktop. */
class UpdateBarClickListener implements View.OnClickListener {
    final UpdatePromptFolder folder;

    UpdateBarClickListener(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
    }
}
