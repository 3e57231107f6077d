package com.daldato.launcher.exported;

import android.content.Context;
import android.view.View;

import com.daldato.launcher.view.item.BubbleTextView;

import java.util.Comparator;

/**
 * An item's place on a workspace: its container, page, cell and span, and the item shown there
 * ({@link #itemInfo}). Two places with one id are the same place.
 */
public class CellLayoutItem {

    /** Page by page, then row by row, then column by column. */
    public static final Comparator<CellLayoutItem> positionComparator = new Comparator<CellLayoutItem>() {
        @Override
        public int compare(CellLayoutItem a, CellLayoutItem b) {
            if (a.screen != b.screen) {
                return a.screen < b.screen ? -1 : 1;
            }
            if (a.cellY != b.cellY) {
                return a.cellY < b.cellY ? -1 : 1;
            }
            return a.cellX < b.cellX ? -1 : (a.cellX == b.cellX ? 0 : 1);
        }
    };

    private static long lastId;

    public long id = -1;
    public long itemInfoId = -1;
    public ItemInfo itemInfo;
    public String container;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    private View view;

    /** A new id, past every id handed out before. */
    public void generateId() {
        synchronized (CellLayoutItem.class) {
            lastId = Math.max(lastId + 1, System.currentTimeMillis());
            id = lastId;
        }
    }

    /** Takes the other's place and item (not its id or view). */
    public void copyFrom(CellLayoutItem other) {
        itemInfoId = other.itemInfoId;
        itemInfo = other.itemInfo;
        container = other.container;
        screen = other.screen;
        cellX = other.cellX;
        cellY = other.cellY;
        spanX = other.spanX;
        spanY = other.spanY;
    }

    /** Takes the other's item and span, placed at the index-th cell of a page with that many columns. */
    public void copyToLocation(CellLayoutItem other, int screen, int index, int columns, String container) {
        copyFrom(other);
        this.screen = screen;
        this.container = container;
        if (columns > 0) {
            cellX = index % columns;
            cellY = index / columns;
        }
    }

    /** The item's icon and title in the given view when it is one, else in a new one. */
    public View createView(Context context, View reuse) {
        BubbleTextView v = reuse instanceof BubbleTextView ? (BubbleTextView) reuse : new BubbleTextView(context);
        if (itemInfo != null) {
            v.setText(itemInfo.title);
            if (itemInfo.model != null) {
                v.applyModel(itemInfo.model);
            }
            itemInfo.setView(v);
        }
        v.setTag(this);
        view = v;
        return v;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CellLayoutItem && ((CellLayoutItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "CellLayoutItem(id=" + id + ", container=" + container + ", screen=" + screen + ", cell=" + cellX
                + "," + cellY + ", span=" + spanX + "x" + spanY + ", item=" + itemInfo + ")";
    }
}
