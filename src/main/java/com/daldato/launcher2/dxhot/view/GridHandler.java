package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

import java.util.ArrayList;

/**
 * Applies load results: 10 is a new list, 20 a failure, 30 a request id, and 40 and 50 refresh
 * views.
 */
class GridHandler extends Handler {

    final DXHotGridView gridView;

    GridHandler(DXHotGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                gridView.mGridView.setVisibility(View.VISIBLE);
                ArrayList<DXHotBaseItem> result = (ArrayList<DXHotBaseItem>) msg.obj;
                // The positions are rebuilt from the new list. Each id maps to its index, and each
                // index starts false; ids [7, 9] give {7→0, 9→1}.
                gridView.mIdPositions.clear();
                int size = result.size();
                for (int i = 0; i < size; i++) {
                    gridView.mItemStates.put(i, false);
                    gridView.mIdPositions.put(result.get(i).id, i);
                }
                // prepareItems runs before mItems is replaced, so it still sees the previous list.
                gridView.prepareItems();
                gridView.mItems = result;
                gridView.mGridView.setAdapter(gridView.mAdapter);
                gridView.mAdapter.notifyDataSetChanged();
                break;

            case 20:
                gridView.mGridView.setVisibility(View.VISIBLE);
                gridView.showLoadFailed();
                break;

            case 30:
                gridView.mGridView.setVisibility(View.VISIBLE);
                Long id = (Long) msg.obj;
                // Only the current request id shows the failed state; other ids refresh the grid,
                // and only when it is not scrolling.
                if (id.longValue() == gridView.mCurrentRequestId) {
                    gridView.showLoadFailed();
                } else {
                    if (!gridView.mScrolling && gridView.mIdPositions != null && id != null) {
                        gridView.mAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 40:
                gridView.updateLoadingState();
                break;

            case 50:
                gridView.refreshViews();
                break;

        }
    }
}
