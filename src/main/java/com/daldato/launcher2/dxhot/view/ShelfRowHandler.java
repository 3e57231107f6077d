package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;

/**
 * Lays the row out once its items arrived (20 for a tab's shelves, 40 for a special shelf): the
 * scroller builds the item views, and the scroll bar shows three items' share of the row.
 */
class ShelfRowHandler extends Handler {

    private final DXHotShelfRowView rowView;

    ShelfRowHandler(DXHotShelfRowView rowView) {
        this.rowView = rowView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
            case 40:
                int count = rowView.getItemCount();
                if (count > 0) {
                    rowView.scrollView.setRowView(rowView);
                    rowView.scrollBar.setRatioAndReset(Math.min(1f, 3f / count));
                }
                break;
            default:
                break;
        }
    }
}
