/*
 * Lays out a list of ModeItem views in a single-row, four-column Workspace that pages sideways,
 * with wallpaper actions turned off. bindItems takes the views held before, fits the page count to
 * the list, builds or reuses one view per item, styles it and wires its click and long-click
 * listeners, then places item i on page i / 4 at column i % 4. cellCountX is also read by
 * AddModeTabView to turn an item index into a page number.
 */
package com.daldato.launcher.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ModeItem;
import com.daldato.launcher.view.container.workspace.Workspace;
import com.daldato.launcher.view.item.BubbleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Show add mode content layout.
 *
 */
public class AddModeContainerView extends Workspace {
    public AddModeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4-by-1 grid per page; getCellLayoutCountX/Y return these, and bindItems uses
        // cellCountX for page and column math.
        cellCountX = 4;
        cellCountY = 1;
        setWallpaperActionsEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void bindItems(ArrayList list, View.OnClickListener tabModel,
            boolean animate, int initPage) {

        if (DebugConfig.DEBUG) {
            Logger.debug("ZZZZZZZZZZ-------------------     bindItems   list.size = " + (list == null ? "null" : list.size()));
        }

        // Runs before the empty check, so this step also happens when the list is null or empty.
        // The views it returns form a pool that is reused in order below.
        List savedOldViews = detachBubbleTextViews();
        if (list == null || list.isEmpty()) {
            return;
        }

        // Ceiling division by the column count: 9 items give (8 / 4) + 1 = 3 pages, 4 items give 1
        // page, 5 items give 2.
        int level = ((list.size() - 1) / cellCountX) + 1;
        int currentLevel = getChildCount();

        // Child count is read again after each add or remove, so the loops stop exactly when the
        // page count equals level.
        while (currentLevel < level) {
            addScreen();
            currentLevel = getChildCount();
        }

        while (level < currentLevel) {
            removeScreen();
            currentLevel = getChildCount();
        }

        int NI = list.size();
        int color = getContext().getResources()
                .getColor(R.color.add_mode_item_normal);
        for (int i = 0; i < NI; i++) {
            ModeItem item = (ModeItem) list.get(i);
            View view = null;
            try {
                // A pooled view is made visible again and handed to createView, which rebinds it;
                // whatever createView returns is used.
                if (!savedOldViews.isEmpty()) {
                    view = (View) savedOldViews.remove(0);
                    view.setVisibility(View.VISIBLE);
                    view = item.createView(getContext(), view);
                } else {
                    view = item.createView(getContext(), null);
                }

                if (tabModel != null) {
                    view.setOnClickListener(tabModel);
                }
            } catch (Exception e) {
                // An item that fails is skipped, leaving its cell empty; later items keep their
                // places because i still counts it.
                Logger.error("error creating view for: " + item, e);
                continue;
            }

            // Only BubbleTextViews get the size-12 text and the add_mode_item_normal color; a zero
            // radius in setShadowLayer removes the text shadow.
            if (view instanceof BubbleTextView) {
                ((BubbleTextView) view).setTextSize(12);
                ((BubbleTextView) view).setTextColor(color);
                ((BubbleTextView) view).setShadowLayer(0, 0, 0, 0);
            }

            view.setOnLongClickListener(mLongClickListener);

            // Row 0, span 1x1. For example, i = 6 goes to page 6 / 4 = 1, column 6 % 4 = 2.
            addViewToCell(animate, view, i / cellCountX, i % cellCountX, 0, 1,
                    1, false);
        }

        // An initPage at or past the page count falls back to the first page.
        if (initPage < getChildCount()) {
            setCurrentPage(initPage);
        } else {
            setCurrentPage(0);
        }
    }

    @Override
    protected int getCellLayoutCountX() {
        return cellCountX;
    }

    @Override
    protected int getCellLayoutCountY() {
        return cellCountY;
    }

}
