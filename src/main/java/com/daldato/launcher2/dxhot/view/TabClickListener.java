/*
 * Holds one tab's position and tip image. A tap hides the tip of the tab at pendingIndex, shows
 * this tab's tip, records the new index and tells the listener.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;
import android.widget.ImageView;

import com.daldato.launcher2.R;

class TabClickListener implements View.OnClickListener {

    final private DXHotTabListScrollView tabListView;
    final private ImageView imageView;
    final private int position;

    TabClickListener(DXHotTabListScrollView tabListView, int position, ImageView imageView) {
        this.tabListView = tabListView;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab that is already pending does nothing, so the listener fires only on a
        // real change.
        if (tabListView.pendingIndex == position) {
            return;
        } else {
            // getChildAt returns null for an index outside the children, and then no tip is
            // hidden.
            View image = tabListView.tabContainer.getChildAt(tabListView.pendingIndex);
            if (image != null) {
                image.findViewById(R.id.tip).setVisibility(View.GONE);
            }
            imageView.setVisibility(ImageView.VISIBLE);
            // pendingIndex is updated before the listener runs, so the listener sees the new
            // index.
            tabListView.pendingIndex = position;
            if (tabListView.listener != null) {
                tabListView.listener.onIndexChanged(position);
            }
        }
    }

}
