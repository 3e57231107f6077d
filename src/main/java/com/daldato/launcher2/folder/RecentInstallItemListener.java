/*
 * On each page switch, replaces the folder's page adapter with a new FolderAppAdapter over that
 * page's item list.
 */
package com.daldato.launcher2.folder;

class RecentInstallItemListener implements PageSwitchListener {
    final RecentInstallFolder folder;

    RecentInstallItemListener(RecentInstallFolder folder) {
        this.folder = folder;
    }

    public void onPageSwitched(int page, int offset) {
        this.folder.setPageAdapter(new FolderAppAdapter(this.folder.launcher, this.folder.pageItems[page]));
    }
}
