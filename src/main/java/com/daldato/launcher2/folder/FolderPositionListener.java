/*
 * Makes a recent-install folder's page title follow a reported position, showing or hiding it as
 * asked. The title is centered horizontally on x, relative to the folder's location in the window,
 * and its top is placed 60 dp above y.
 */
package com.daldato.launcher2.folder;

import android.view.View;
import android.widget.LinearLayout;

import com.daldato.launcher2.icon.IconUtilities;

class FolderPositionListener implements DragPositionListener {
    final RecentInstallFolder folder;

    FolderPositionListener(RecentInstallFolder folder) {
        this.folder = folder;
    }

    public void onPositionChanged(int x, int y, boolean visible) {
        this.folder.pageTitleView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Measured with unspecified specs so the title takes its natural size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.folder.pageTitleView.measure(spec, spec);
        int[] location = new int[2];
        this.folder.getLocationInWindow(location);
        ((LinearLayout.LayoutParams) this.folder.pageTitleView.getLayoutParams()).leftMargin = (x - location[0]) - (this.folder.pageTitleView.getWidth() / 2);
        ((LinearLayout.LayoutParams) this.folder.pageTitleView.getLayoutParams()).topMargin = y - IconUtilities.dipToPx(60);
    }
}
