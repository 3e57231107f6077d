package com.daldato.launcher2.folder.update;

import android.view.View;

/** A tap on the panel of the update folder stays there: it neither closes the folder nor reaches the desktop. */
class ContainerClickListener implements View.OnClickListener {
    final UpdatePromptFolder folder;

    ContainerClickListener(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
    }
}
