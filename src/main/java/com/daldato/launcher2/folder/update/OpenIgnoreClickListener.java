package com.daldato.launcher2.folder.update;

import android.content.Intent;
import android.view.View;

/** Opens the list of ignored updates (the multi-choice screen with extra_from 1, as the settings open it). */
class OpenIgnoreClickListener implements View.OnClickListener {
    final UpdatePromptFolder folder;

    OpenIgnoreClickListener(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(folder.getContext(), "com.daldato.launcher2.select.MultiSelectionTempleteActivtiy");
        intent.putExtra("extra_from", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        folder.getContext().startActivity(intent);
    }
}
