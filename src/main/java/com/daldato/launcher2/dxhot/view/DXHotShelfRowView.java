/*
 * Shows one horizontal row of shelf items for a tab, above a scroll bar that starts hidden.
 * bindTab stores the tab and its parent shelf view, then asks the shared DXHotManager2 for each
 * shelf's content, with the results going to RowDataCallback. createItemView builds one view per
 * entry in items, each sized from itemWidth, a third of the screen. onDestroy releases the scroll
 * view and bar and clears pending handler messages and references.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.icon.IconUtilities;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;
import com.daldato.launcher2.util.DisplayUtils;

import java.util.ArrayList;

public class DXHotShelfRowView extends RelativeLayout
{
    DXHotTabList tabList;
    DXHorizontalScrollView scrollView;
    DXHotScrollBar scrollBar;
    
    private DXHotManager2 dataLoader;
    DXHotTab currentTab;
    private DXHotShelfView shelfView;

    /**
     * Raw list of entries; createItemView casts each one to DXHotBaseItem, and a null list counts
     * as zero items.
     */
    ArrayList items;
    public int itemWidth;
    Context mContext;

    float lastTouchX = -1;
    Handler mHandler = new ShelfRowHandler(this);
    
    private static final int SHOW_SHELF_VIEW = 100;
    private ContentCallback dataCallback = new RowDataCallback(this);
    
    
    public DXHotShelfRowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        dataLoader = DXHotManager2.getInstance(mContext);
    };

    public DXHotShelfRowView(Context context)
    {
        super(context);
        mContext = context;
        dataLoader = DXHotManager2.getInstance(mContext);
    };

    public void setTabList(DXHotTabList tabList)
    {
        this.tabList = tabList;
    }

    public void onDestroy()
    {
        scrollView.release();
        scrollBar.onDestroy();
        dataCallback = null;
        // Removing both message codes keeps ShelfRowHandler from acting on this row after
        // teardown.
        mHandler.removeMessages(SHOW_SHELF_VIEW);
        mHandler.removeMessages(20);
        shelfView = null;
    }

    public void scrollToCurrentTab()
    {
        // Needs a bound tab; a null shelfView, no tabs, or a tab without top ids skips the call.
        if (shelfView != null && shelfView.getTabCount() != 0 && currentTab.topIds != null
                && currentTab.topIds.length != 0)
        {
			int currentIndex = shelfView.indexOfTabId(currentTab.id);
			// The second test means an index of at least 1: a tab at index 0 or not found (-1)
			// leaves the content hidden, while index 2 shows it.
			if(-1 != currentIndex && currentIndex + 1 > 1){
				shelfView.showContent();
			}
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        scrollView = (DXHorizontalScrollView) findViewById(R.id.scroll_shelf_row);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollBar = (DXHotScrollBar) findViewById(R.id.progress_shelf_row);
        // Starting invisible means the bar's first showOrCancelHide posts message 20 rather than
        // cancelling.
        scrollBar.setVisibility(View.INVISIBLE);
        // One third of the screen width, so three items fit across.
        itemWidth = IconUtilities.getScreenWidth(mContext) / 3;
    }

    public void bindTab(DXHotTab tab, DXHotShelfView shelfView)
    {
        this.currentTab = tab;
        this.shelfView = shelfView;
        // A tab with top ids sends one request per shelf id, each to the same callback. Only when
        // topIds is null does a special tab with a shelf id send its single request; any other tab
        // requests nothing.
        if (currentTab.topIds != null)
        {
            for (long shelfId : currentTab.topIds)
            {
                String shelfRequest = DXHotUrls.getMaterialGroupUrl(currentTab.id, new long[]{shelfId});
                dataLoader.getContentWithFallback(101L,
                        shelfRequest, dataCallback);
            }
        }
        else if ("special".equals(tab.type))
        {
            if (tab.specialShelfId != null)
            {
                String shelfRequest = DXHotUrls.getMaterialGroupUrl(tab.id, new long[]{tab.specialShelfId});
                dataLoader.getContentWithFallback(100L,
                        shelfRequest, dataCallback);
            }
        }
    }

    public void setProgress(int progress)
    {
        scrollBar.applyProgress(progress);
    }

    public int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    /**
     * Each item starts with a placeholder icon; the click listener keeps this row and the
     * position.
     */
    public View createItemView(final int position)
    {
        DXHotShelfItemView view = (DXHotShelfItemView) DXHotShelfItemView.inflate(mContext,
                R.layout.dxhot_shelf_item_img, null);
        view.applyHorizontalPadding(itemWidth);
        view.setTitle(((DXHotBaseItem) items.get(position)).title);
        view.setIconResource(R.drawable.dxhot_shelf_symble_placeholder);
        view.setOnClickListener(new ShelfItemClickListener(this, position));
        return view;
    }
}
