/*
 * Opens the detail screen for a tapped ad. The gallery's endless position is folded back to an ad
 * index with modulo, so position 503 with 5 ads gives index 3, and that index is sent as both the
 * item and its position.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.launcher2.dxhot.activity.DXHotDetailActivity;
import com.daldato.launcher2.dxhot.model.DXHotAds;

class AdItemClickListener implements AdapterView.OnItemClickListener {

    final DXHotAdView adView;

    AdItemClickListener(DXHotAdView dxHotAdView) {
        adView = dxHotAdView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DXHotAds ads = (DXHotAds) adView.list.get(position % adView.list.size());

        if (ads != null) {

            Intent intent = new Intent(adView.context, DXHotDetailActivity.class);
            // The flag lets startActivity work when the context is not an Activity, because any
            // other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fromTab", 1);
            intent.putExtra("tab", adView.tab);
            intent.putExtra("category", adView.tab.getDefaultCategory());
            intent.putExtra("item", ads);
            intent.putExtra("position", position % adView.list.size());
            intent.putExtra("referer", "ad");
            adView.context.startActivity(intent);
        }
    }

}
