/*
 * On any message, tells the row listener that the row is ready and the rows changed, then sets the
 * scroller's item ratio once from the loaded items.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;

class RowViewHandler extends Handler {

    final DXHotShelfRowView rowView;

    RowViewHandler(DXHotShelfRowView dxHotShelfRowView) {
        rowView = dxHotShelfRowView;
    }

    @Override
    public void handleMessage(Message msg) {
        rowView.rowListener.onRowReady(rowView);
        rowView.rowListener.onRowsChanged();

        // A value of -1 marks an unset ratio, which becomes three divided by the item count, so 6
        // items give 0.5.
        if (rowView.itemRatio == -1.0F && rowView.items != null && rowView.items.size() > 0) {
            rowView.itemRatio = 3.0F / rowView.items.size();
            rowView.scroller.setItemRatio(rowView.itemRatio);
        }

        switch (msg.what) {
            default:
                break;
        }

    }
}
