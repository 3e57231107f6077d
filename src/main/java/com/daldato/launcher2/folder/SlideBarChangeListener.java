package com.daldato.launcher2.folder;

/**
 * Shows the recent-install group that the slide bar points at: 0 installed today, 1 in the last
 * 8 days, 2 earlier.
 */
class SlideBarChangeListener {
    final RecentInstallFolder folder;

    SlideBarChangeListener(RecentInstallFolder folder) {
        this.folder = folder;
    }

    void onValueChanged(int value, int last) {
        if (this.folder.dayGroups[value] == null) {
            return;
        }
        this.folder.setContentAdapter(new FolderAppAdapter(this.folder.getContext(),
                this.folder.dayGroups[value]));
        this.folder.updateTitle();
    }
}
