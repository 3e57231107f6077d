/*
 * Main-thread dispatcher for grid updates. Code 10 installs a new item list, 20 refreshes the ad
 * image, and 30 either shows retry or refreshes rows. Code 40 shows retry and 50 shows loading.
 * Every code except 40 and 50 also makes the list visible.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

import java.util.ArrayList;

class GridHandler extends Handler {

    final DXHotGridView gridView;

    GridHandler(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                gridView.listView.setVisibility(View.VISIBLE);
                // obj must be an ArrayList of DXHotBaseItem.
                ArrayList<DXHotBaseItem> result = (ArrayList<DXHotBaseItem>) msg.obj;
                gridView.adPositions.clear();
                int size = result.size();
                // For each index, the loading state is set to false and the item id is mapped to
                // its index. For example, ids [7, 9] give 7→0 and 9→1.
                for (int i = 0; i < size; i++) {
                    gridView.loadingStates.put(i, false);
                    gridView.adPositions.put(result.get(i).id, i);
                }
                // The loading overlay is hidden before the list is replaced.
                gridView.hideLoading();
                // Items are replaced only after both maps are rebuilt, then the adapter is
                // reattached and notified.
                gridView.items = result;
                gridView.listView.setAdapter(gridView.gridAdapter);
                gridView.gridAdapter.notifyDataSetChanged();
                break;

            case 20:
                gridView.listView.setVisibility(View.VISIBLE);
                gridView.updateAdImage();
                break;

            case 30:
                gridView.listView.setVisibility(View.VISIBLE);
                Long id = (Long) msg.obj;
                // obj must be a Long. When it equals the current requestTime, that request failed
                // and retry is shown.
                if (id.longValue() == gridView.requestTime) {
                    gridView.showRetry();
                } else {
                    if (!gridView.scrolling && gridView.adPositions != null && id != null) {
                        // Refreshes are skipped while scrolling; GridScrollListener sends one
                        // refresh when scrolling goes idle.
                        gridView.gridAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 40:
                gridView.showRetry();
                break;

            case 50:
                gridView.showLoading();
                break;

        }
    }
}
