/*
 * Launches the market entry at a fixed position when its row is tapped, then closes the market
 * view.
 */
package com.daldato.launcher2.market;

import android.view.View;

import com.daldato.launcher2.workspace.AppInfo;

class MarketPortClickListener implements View.OnClickListener {

    final MarketPortAdapter adapter;

    private final int index;

    MarketPortClickListener(MarketPortAdapter a, int i) {
        adapter = a;
        index = i;
    }//end ctor

    @Override
    public void onClick(View v) {
        // Looks up the item at click time, using the position captured when the row was bound.
        adapter.portList.launcher.startActivitySafely(((AppInfo) adapter.portList.items.get(index)).intent, "start market");
        adapter.portList.drawersContainer.removeMarketView();
    }//end onClick

}
