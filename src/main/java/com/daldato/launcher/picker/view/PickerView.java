/*
 * A Workspace subclass used as the picker grid. It turns off wallpaper actions and takes its cells
 * per page from the picker_countx and picker_county integer resources. bindItemsDefault places a
 * list of ItemInfo entries on its pages. It grows or shrinks the page count to fit the highest
 * screen index, reuses detached views where it can, and gives each created view the listener set
 * through setItemClickListener. Finally it applies white labels at the default label size.
 */
package com.daldato.launcher.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.daldato.launcher.exported.CustomIconHelper;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.workspace.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PickerView extends Workspace {

    private View.OnClickListener itemClickListener = null;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWallpaperActionsEnabled(false);
    }

    public void bindItemsDefault(List list) {
        DataLoadingHelper.ensureLoaded();
        List recycledViews = detachBubbleTextViews();
        // Iterates over a copy of the caller's list.
        ArrayList items = new ArrayList(list);
        int i = getChildCount();
        // j ends as the highest screen index among items that have a model, or 0 if none do; for
        // items on screens 0 and 2, l becomes 3 pages.
        int j = 0;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ItemInfo item = (ItemInfo)iterator.next();
            if (item.model != null && j < item.screen) {
                j = item.screen;
            }
        }

        int l = j + 1;
        // Adds pages until the count reaches l, then removes pages until it falls to l.
        for (; i < l; i = getChildCount()) {
            addScreen();
        }

        while (l < i) {
            removeScreen();
            i = getChildCount();
        }
        int pageCount = getChildCount();
        for (int page = 0; page < pageCount; page++) {
            ((CellLayout)getChildAt(page)).setGridSize(cellCountX, cellCountY);
        }

        // The nested do-while loops make a single pass over items: the inner break ends the pass,
        // and continue moves on to the next item. Items with no model, or with a screen or cell
        // outside the grid, are skipped and logged only in debug builds.
        Iterator iterator = items.iterator();
        do {
            ItemInfo item;
            do {
                if (!iterator.hasNext())
                    break;
                item = (ItemInfo)iterator.next();
                if (item.model == null) {
                    if (DebugConfig.DEBUG)
                        Log.e("XXL",
                                (new StringBuilder())
                                        .append(
                                                "Workspace bind Drawer, incorrect mItemInfo for this CellLayoutItem-----------------------=========================== ")
                                        .append(item.toString()).toString());
                }
                else if (item.screen < 0 || item.screen >= pageCount
                        || item.cellX < 0 || item.cellX >= cellCountX || item.cellY < 0
                        || item.cellY >= cellCountY) {
                    if (DebugConfig.DEBUG)
                        Log.e("XXL",
                                (new StringBuilder())
                                        .append(
                                                "Workspace bind Drawer, incorrect location for this CellLayoutItem-----------------------=========================== ")
                                        .append(item.toString()).toString());
                }
                else {
                    View view = null;
                    try {
                        // A recycled view is made visible and handed to createView for reuse;
                        // otherwise a new view is built. If createView throws, the error is logged
                        // and that item is left out.
                        if (!recycledViews.isEmpty()) {
                            view = (View)recycledViews.remove(0);
                            view.setVisibility(View.VISIBLE);
                            view = item.createView(getContext(), view);
                        }
                        else {
                            view = item.createView(getContext(), null);
                        }
                        if (view != null)
                            view.setOnClickListener(itemClickListener);
                    }
                    catch (Exception exception) {
                        Logger.error((new StringBuilder()).append("error creating view for: ").append(
                                item).toString(), exception);
                        continue;
                    }
                    addItemToCell(false, view, item);
                }
            }
            while (true);
        }
        while (iterator.hasNext());
        applyLabelStyle(items);
    }

    private void applyLabelStyle(List list) {
        CustomIconHelper.applyLabelColor(list, getResources().getColor(android.R.color.white));
        CustomIconHelper.applyLabelSize(list, AppContext.getContext().getResources().getInteger(
                com.daldato.dxhome.R.integer.app_default_label_size_sp));
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected int getCellLayoutCountX() {
        return getResources().getInteger(com.daldato.dxhome.R.integer.picker_countx);
    }

    @Override
    protected int getCellLayoutCountY() {
        return getResources().getInteger(com.daldato.dxhome.R.integer.picker_county);
    }
}
