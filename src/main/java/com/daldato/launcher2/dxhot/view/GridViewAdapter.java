/*
 * Lays items out as rows of columnCount cells for a list view. Each row reuses a holder of image
 * and title views and fills its cells from the matching slice of items. Missing thumbnails are
 * requested through the data manager, keyed by item id. loadingStates maps an item index to
 * whether a request is in flight, and GridImageCallback sets it false when the image arrives. Each
 * icon carries its item index as a tag for GridItemClickListener.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

public class GridViewAdapter extends BaseAdapter {
    /**
     * One listener is shared by every cell, which reads its item index from the view tag.
     */
    private View.OnClickListener clickListener;
    private LayoutInflater mInflater;
    final DXHotGridView gridView;

    public GridViewAdapter(DXHotGridView dxHotGridView, LayoutInflater inflater) {
        gridView = dxHotGridView;
        clickListener = new GridItemClickListener(this);

        mInflater = inflater;
    }

    @Override
    public int getCount() {
        if (gridView.items == null) {
            return 0;
        }

        // The row count is the item count divided by columns, rounded up: 10 items in 3 columns
        // give 3 plus 1, so 4 rows.
        int count = gridView.items.size() / gridView.columnCount;
        if (gridView.items.size() % gridView.columnCount != 0) {
            count++;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return position / gridView.columnCount;
    }

    @Override
    public long getItemId(int position) {
        return position / gridView.columnCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View[] viewHolder = null;
        View rowView;

        if (convertView == null) {

            LinearLayout rowLayout = (LinearLayout) mInflater.inflate(R.layout.dxhot_grid_view_row, parent, false);
            gridView.applyPadding(rowLayout);

            // The row layout is taken to hold three item views already, and one more is added per
            // column beyond three, so one is added for four columns.
            if (gridView.columnCount > 3) {
                int i = 3;
                while (i < gridView.columnCount) {
                    View itemView = mInflater.inflate(
                            R.layout.dxhot_grid_view_item, rowLayout, false);
                    rowLayout.addView(itemView);
                    ++i;
                }
            }

            rowLayout.setBackgroundColor(Color.WHITE);

            // construct and cache our view holder
            viewHolder = new View[2 * gridView.columnCount];
            // Holder slots are paired per column: slot 2 times idx holds the icon, and the next
            // slot holds the title.
            for (int idx = 0; idx < gridView.columnCount; idx ++) {
                LinearLayout itemView = (LinearLayout) rowLayout.getChildAt(idx);
                gridView.applyPadding(itemView);

                viewHolder[idx * 2] = (ImageView) itemView.findViewById(R.id.app_icon);
                viewHolder[idx * 2 + 1] = (TextView) itemView.findViewById(R.id.app_title);
            }

            rowLayout.setTag(viewHolder);
            rowView = rowLayout;
        } else {
            rowView = convertView;
            viewHolder = (View[]) rowView.getTag();
        }

        // The count is read once per bind. Cells at or past it are blanked below, so a recycled
        // row shows no leftover item.
        int totalSize = gridView.items.size();

        for (int idx = 0; idx < gridView.columnCount; idx ++) {
            // belong to current position
            int scanCursor = position * gridView.columnCount + idx;
            // The item index for a cell is position times columns plus idx, so row 2, column 1 of
            // 3 gives 7.
            if (scanCursor < totalSize) {
                Drawable drawable = gridView
                        .getCachedDrawable(((DXHotBaseItem) gridView.items.get(scanCursor)).id);

                if (drawable != null) {
                    ((ImageView) viewHolder[idx * 2]).setImageDrawable(drawable);
                } else {
                    ((ImageView) viewHolder[idx * 2]).setImageResource(R.drawable.dxhot_default_app_icon);
                    // A true state means a request is already pending, so nothing is sent. A false
                    // state or a missing entry starts a new request and marks the state true.
                    if (gridView.loadingStates.containsKey(scanCursor)) {
                        if ((Boolean) gridView.loadingStates.get(scanCursor)) {
                            // already loading
                        } else {
                            gridView.loadingStates.put(scanCursor, true);

                            gridView.dataManager.getImage(((DXHotBaseItem) gridView.items.get(scanCursor)).id,
                                    ((DXHotBaseItem) gridView.items.get(scanCursor)).thumbUrl,
                                    gridView.adImageCallback);
                        }
                    } else {
                        gridView.loadingStates.put(scanCursor, true);

                        gridView.dataManager.getImage(((DXHotBaseItem) gridView.items.get(scanCursor)).id,
                                ((DXHotBaseItem) gridView.items.get(scanCursor)).thumbUrl,
                                gridView.adImageCallback);
                    }
                }

                ((TextView) viewHolder[idx * 2 + 1]).setText(((DXHotBaseItem) gridView.items.get(scanCursor)).title);
                ((ImageView) viewHolder[idx * 2])
                        .setOnClickListener(clickListener);
                ((ImageView) viewHolder[idx * 2]).setTag(scanCursor);
            } else {
                ((TextView) viewHolder[idx * 2 + 1]).setText("");
                ((ImageView) viewHolder[idx * 2]).setImageDrawable(null);
                ((ImageView) viewHolder[idx * 2]).setOnClickListener(null);
            }
        }
        return rowView;
    }


}
