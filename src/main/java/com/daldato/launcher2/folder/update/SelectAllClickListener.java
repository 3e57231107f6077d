package com.daldato.launcher2.folder.update;

import android.view.View;

/** Ticks every update of the tab shown, or unticks them all when all are ticked. */
class SelectAllClickListener implements View.OnClickListener {
    final UpdatePromptFolder folder;

    SelectAllClickListener(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (folder.adapter.getTotalCount() == 0) {
            return;
        }
        if (folder.adapter.isAllSelected()) {
            folder.deselectAllItems();
        } else {
            folder.selectAllItems();
        }
    }
}
