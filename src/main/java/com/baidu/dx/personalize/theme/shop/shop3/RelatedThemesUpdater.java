/*
 * Applies a related-theme list to the activity's appSoftsView. A non-empty list is shown through
 * setAppInfos, while a null or empty list hides the view. Nothing happens when the view does not
 * exist.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import java.util.ArrayList;

class RelatedThemesUpdater implements Runnable {
    final RelatedThemesLoader loader;
    final ArrayList list;

    RelatedThemesUpdater(RelatedThemesLoader loader, ArrayList list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.loader.activity.appSoftsView != null) {
            if (this.list != null && this.list.size() > 0) {
                this.loader.activity.appSoftsView.setVisibility(View.VISIBLE);
                this.loader.activity.appSoftsView.setAppInfos(list);
            } else {
                this.loader.activity.appSoftsView.setVisibility(View.GONE);
            }
        }

    }
}
