/*
 * Moves every entry out of the hide settings' locked list with relocateItem, passing true and
 * null. The entries are counted once before starting, and the counts are refreshed once after all
 * the moves.
 */
package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.workspace.ItemInfo;

class HideAllClickListener implements View.OnClickListener {
    final DXTwoPartSettingsForHide hideSettings;

    HideAllClickListener(DXTwoPartSettingsForHide hideSettings) {
        this.hideSettings = hideSettings;
    }

    public void onClick(View v) {
        int total = this.hideSettings.lockedAdapter.getCount();
        // The first entry is taken each time, once per item counted at the start.
        for (int i = 0; i < total; i++) {
            DXTwoPartSettingsForHide settings = this.hideSettings;
            settings.relocateItem((ItemInfo) this.hideSettings.lockedAdapter.getItem(0), true, null);
        }
        // Refreshed a single time after the loop rather than once per moved item.
        this.hideSettings.refreshCounts();
    }
}
