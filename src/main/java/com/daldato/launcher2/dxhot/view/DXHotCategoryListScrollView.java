/*
 * A horizontal strip of category tabs that snaps to multiples of pageWidth and lets its row drift
 * past either end with a rubber-band effect. loadCategories clears the active index and asks the
 * shared DXHotManager2 for the tab's category group, passing the result to
 * CategoryListDataCallback; createCategoryView then builds one clickable row per category. Touch
 * handling is split in two: dispatchTouchEvent records the start X and the scroll limit on each
 * down, and onTouchEvent shifts the container on edge moves and, on release, either snaps it back
 * or rounds the scroll to the nearest page. mBounds holds the container's resting frame while it
 * is displaced and is empty otherwise.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.icon.IconUtilities;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import android.widget.HorizontalScrollView;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.model.DXHotCategory;
import com.daldato.launcher2.dxhot.model.DXHotCategoryAdsPair;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.util.DisplayUtils;

import java.util.List;

public class DXHotCategoryListScrollView extends HorizontalScrollView {
    /**
     * Raw list whose elements are cast to DXHotCategory; getItemCount and getCategory treat null
     * as empty.
     */
    List categories;

    OnIndexSelectedListener selectionListener;

    LinearLayout categoryContainer;

    /**
     * Snap step in pixels; while it is zero or negative, onTouchEvent declines every event, so
     * neither paging nor overscroll runs.
     */
    int pageWidth;

    /**
     * -1 means no category is active; loadCategories resets to it.
     */
    int activeIndex = -1;

    int initialIndex = 0;

    /**
     * Scroll offset at the right end of the strip, recomputed on each down; a 1200 px container on
     * a 480 px screen gives 720.
     */
    private int maxScrollX;

    /**
     * X of the previous touch event, used to turn each move into a per-event delta.
     */
    private float lastTouchX;

    /**
     * Resting frame of the container, saved when an overscroll starts; empty means the container
     * sits at rest.
     */
    private Rect mBounds = new Rect();

    private DXHotManager2 dataManager;

    Handler mHandler = new CategoryListScrollHandler(this);

    private LayoutInflater mInflater;

    public DXHotCategoryListScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DXHotCategoryListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DXHotCategoryListScrollView(Context context) {
        super(context);
        init();
    }

    /**
     * Called by all three constructors, so the manager and inflater exist before any load or row
     * creation.
     */
    private void init() {
        dataManager = DXHotManager2.getInstance(getContext());
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        // The inflated layout must contain a LinearLayout with this id, since touch handling and
        // snapBack use it without null checks.
        categoryContainer = (LinearLayout) findViewById(R.id.dxhot_tab_list_holder);
        categoryContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }

    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Inflates a new row on each call, with no reuse, and throws for positions outside [0,
     * getItemCount()).
     */
    public View createCategoryView(int position) {
        int count = getItemCount();
        if (position < 0 || position >= count) {
            throw new IllegalArgumentException("position out of bounds");
        }

        DXHotCategory category = (DXHotCategory) categories.get(position);
        ViewGroup row = (ViewGroup) mInflater.inflate(R.layout.dxhot_category_item, null);
        row.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        final TextView tv = (TextView) row.findViewById(R.id.dhhot_category_item_title);
        // Only the first row starts with the active segment background; the others are
        // transparent.
        tv.setBackgroundResource(position == 0 ? R.drawable.dxhot_segment_active_middle
                : android.R.color.transparent);
        tv.setText(category.title);
        // One listener instance serves both the row and its title, so a tap on either reports the
        // same position.
        CategoryTabClickListener clickListener = new CategoryTabClickListener(this, position, tv);
        row.setOnClickListener(clickListener);
        tv.setOnClickListener(clickListener);
        return row;
    }

    /**
     * Unlike createCategoryView, returns null instead of throwing for an empty list or an
     * out-of-range index.
     */
    public DXHotCategory getCategory(int index) {
        if (categories == null || categories.size() == 0) {
            return null;
        }

        if (index < 0 || index >= categories.size()) {
            return null;
        }

        return (DXHotCategory) categories.get(index);
    }

    /**
     * Resets the data set with categories of the specified tab.
     */
    void loadCategories(DXHotTab tab) {
        // Reset before the request so the index does not point into the previous tab's list.
        activeIndex = -1;

        String url = DXHotUrls.getMaterialGroupUrl(tab.id,
                tab.listIds);
        // The referer becomes an extra query parameter only when set, e.g. a referer of home
        // appends "&referer=home".
        url += (tab.referer != null ? "&referer=" + tab.referer : "");
        // The tab id is the request key; the result arrives later through
        // CategoryListDataCallback, which holds this view.
        dataManager.getContentWithFallback(tab.id, url, new CategoryListDataCallback(this));
    }

    public void setInitialIndex(int initialIndex) {
        if (initialIndex < 0) {
            this.initialIndex = 0;
        } else {
            this.initialIndex = initialIndex;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Computed on each down because the container's width can change once categories
                // are added.
                maxScrollX = categoryContainer.getMeasuredWidth()
                        - IconUtilities.getScreenWidth(getContext());
                lastTouchX = ev.getX();
                break;
        }

        // Always forwards the event, so normal scrolling still runs.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pageWidth <= 0) {
            return false;
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // If an overscroll left the container displaced, it is restored and paging is
                // skipped for this release.
                if (!mBounds.isEmpty()) {
                    snapBack();
                    break;
                }

                // Rounds to the nearest page: with pageWidth 300, scrollX 470 gives page 1 and
                // delta 170 ≥ 150, so it scrolls to 600; scrollX 420 gives delta 120 and scrolls
                // back to 300; an exact multiple stays put.
                int sx = getScrollX();
                int currentPage = sx / pageWidth;
                int delta = sx - (pageWidth * currentPage);
                int halfPage = pageWidth / 2;
                if (delta != 0) {
                    if (delta >= halfPage) {
                        smoothScrollTo(pageWidth * (currentPage + 1), 0);
                    } else {
                        smoothScrollTo(pageWidth * currentPage, 0);
                    }
                }

                // Returning without calling super skips the scroll view's own release handling, so
                // no fling follows the snap.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float lx = lastTouchX;
                lastTouchX = ev.getX();

                // Positive dx means the finger moved right since the previous event.
                int dx = (int) (lastTouchX - lx + 0.5);
                if (canOverscroll(dx)) {
                    // The frame is saved only once per overscroll, so snapBack returns to the true
                    // rest position after many moves.
                    if (mBounds.isEmpty()) {
                        mBounds.set(categoryContainer.getLeft(), categoryContainer.getTop(),
                                categoryContainer.getRight(), categoryContainer.getBottom());
                    }

                    // Moves the container by half the finger travel for a resisting feel; dx 10
                    // shifts it 5 px, and dx 1 shifts it 0 because of integer division.
                    categoryContainer.layout(categoryContainer.getLeft() + dx / 2,
                            categoryContainer.getTop(),
                            categoryContainer.getRight() + dx / 2,
                            categoryContainer.getBottom());
                }

                break;
            }
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Expects mBounds to hold the saved frame, as it does when onTouchEvent calls it.
     */
    public void snapBack() {
        int left = categoryContainer.getLeft();

        // The deltas are relative to the restored frame; with a saved left of 0 and a displaced
        // left of 40, the row slides from +40 back to 0 over 150 ms.
        TranslateAnimation animation = new TranslateAnimation(left, mBounds.left, 0, 0);
        categoryContainer.layout(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);

        // Clearing marks the overscroll as finished, so the next edge move saves a fresh frame.
        mBounds.setEmpty();
        animation.setDuration(150);
        categoryContainer.startAnimation(animation);
    }

    public boolean canOverscroll(int dx) {
        int sx = getScrollX();
        // True at the left edge when pulling right, or exactly at maxScrollX when pulling left.
        return (sx == 0 && dx > 0) || (sx == maxScrollX && dx < 0);
    }

    void setSelectionListener(OnIndexSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
