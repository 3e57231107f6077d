/*
 * Reads the first entry of the category view's loadedItems at click time, so a tap opens whichever
 * ad the latest ads response put first.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotDetailActivity;
import com.daldato.launcher2.dxhot.model.DXHotAds;

/**
 * The ads area click listener which will trigger the detail activity
 */
class CategoryAdsClickListener implements View.OnClickListener{

    final DXHotCategoryView categoryView;

    CategoryAdsClickListener(DXHotCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public void onClick(View view) {
        // Taps before any ads have loaded, or after a response that parsed to nothing, do nothing.
        if (categoryView.loadedItems == null || categoryView.loadedItems.size() < 1) {
            return;
        }
        DXHotAds ads = (DXHotAds) categoryView.loadedItems.get(0);
        if (ads != null) {
            Intent intent = new Intent(categoryView.context, DXHotDetailActivity.class);
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extras carry the current tab and the ad itself, with position 0 matching the
            // index read above.
            intent.putExtra("fromTab", 5);
            intent.putExtra("tab", categoryView.currentTab);
            intent.putExtra("item", ads);
            intent.putExtra("position", 0);
            categoryView.context.startActivity(intent);
        }
    }

}
