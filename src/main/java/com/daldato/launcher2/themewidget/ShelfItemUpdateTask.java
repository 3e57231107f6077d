/*
 * Runnable that shows the thumbnail of the shelf item at index and, for an installed theme,
 * removes its corner image.
 */
package com.daldato.launcher2.themewidget;

import android.view.View;

import com.daldato.launcher2.online.model.Theme;

class ShelfItemUpdateTask implements Runnable {

    ShelfItemUpdateTask(ThemeWidgetShelfView shelfView, int index) {
        this.shelfView = shelfView;
        this.index = index;
    }

    final ThemeWidgetShelfView shelfView;

    final int index;

    @Override
    public void run() {
        // index must be valid for both itemViews and themes; for a theme that is not installed,
        // the corner image is left as it was.
        shelfView.itemViews[index].thumbnail.setVisibility(View.VISIBLE);

        if (((Theme) shelfView.themes.get(index)).isInstalled(shelfView.mContext)) {
            shelfView.itemViews[index].cornerImage.setVisibility(View.GONE);
        }
    }

}
