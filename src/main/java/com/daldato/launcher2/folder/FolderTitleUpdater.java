/*
 * On a page switch, builds the title for that page of a recent-install folder. The title comes
 * from a string resource formatted with the page's item count. It is shown in both the floating
 * page title and the header.
 */
package com.daldato.launcher2.folder;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.LauncherUtils;

class FolderTitleUpdater implements PageSwitchListener {
    final RecentInstallFolder folder;

    FolderTitleUpdater(RecentInstallFolder folder) {
        this.folder = folder;
    }

    public void onPageSwitched(int page, int offset) {
        String pageTitle = null;
        // Only pages 0, 1 and 2 have titles. For any other page the text stays null, and that null
        // is still set on both views.
        switch (page) {
            case 0:
                pageTitle = LauncherUtils.formatWithIndex(this.folder.getContext().getResources().getString(R.string.new_install_recent_install_apps_title), this.folder.pageItems[page].size());
                break;
            case 1:
                pageTitle = LauncherUtils.formatWithIndex(this.folder.getContext().getResources().getString(R.string.new_install_gift_title), this.folder.pageItems[page].size());
                break;
            case 2:
                pageTitle = LauncherUtils.formatWithIndex(this.folder.getContext().getResources().getString(R.string.new_install_hot_apps_title), this.folder.pageItems[page].size());
                break;
        }
        this.folder.pageTitleView.setText(pageTitle);
        this.folder.titleHeader.setTitle(pageTitle);
    }
}
