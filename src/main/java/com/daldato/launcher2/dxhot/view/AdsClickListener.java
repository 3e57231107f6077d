/*
 * Opens the detail screen for the first ad held by a grid view when the listened view is tapped.
 * It does nothing when the grid has no ads or when the first entry is null.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotDetailActivity;
import com.daldato.launcher2.dxhot.model.DXHotAds;

class AdsClickListener implements View.OnClickListener {

    private final DXHotGridView gridView;
    AdsClickListener(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View view) {
        // The null check runs first, so size() is never called on a missing list; size() <= 0
        // covers an empty list.
        if (gridView.ads == null || gridView.ads.size() <= 0) {
            return;
        } else {
            DXHotAds ads = (DXHotAds) gridView.ads.get(0);
            if (ads != null) {
                Intent i = new Intent(gridView.getContext(), DXHotDetailActivity.class);
                // startActivity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, and the view's context is not checked here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("fromTab", 5);
                i.putExtra("tab", gridView.currentTab);
                i.putExtra("item", ads);
                // Position 0 matches the get(0) above, since only the first ad is ever opened.
                i.putExtra("position", 0);
                i.putExtra("referer", "lad");
                gridView.getContext().startActivity(i);
            }
        }
    }
}
