/*
 * Scrolls a strip of tab titles sideways, each title a quarter of the screen wide, with snapping
 * and a bounce at the edges. bindTabs removes the first ads tab and fills the container found in
 * onFinishInflate with one TextView per tab. dispatchTouchEvent records the start X and the scroll
 * limit on each down. onTouchEvent, on move, drags the container at a quarter of finger speed
 * while scrolled to an edge, and on release either bounces back to the saved bounds or snaps to
 * the nearest tab boundary. mBounds holds the unshifted container frame from the first edge drag
 * until release; an empty rect means no edge drag is in progress.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.icon.IconUtilities;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import android.widget.HorizontalScrollView;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;
import com.daldato.launcher2.util.DisplayUtils;

/**
 * customized scroll view for shelf title to make it scrollable with bounce
 * back.
 */
public class DXHotShelfTopScrollView extends HorizontalScrollView
{

    DXHotTabList tabList;

    /**
     * Empty except while the container is pulled past an edge.
     */
    private Rect mBounds = new Rect();
    private LinearLayout contentLayout;
    private float lastTouchX;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * Set on each down to the container width minus the screen width; isAtEdge compares scrollX
     * with it.
     */
    private int maxScrollX;
    private int itemWidth;

    public DXHotShelfTopScrollView(Context context)
    {
        this(context, null);
    }

    public DXHotShelfTopScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DXHotShelfTopScrollView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    };

    private void init(Context context)
    {
        android.view.ViewConfiguration configuration = android.view.ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void bindTabs(DXHotTabList tabs)
    {
        // A null list or a null tab collection leaves the current tabs in place.
        if (tabs == null || tabs.tabs == null)
        {
            return;
        }
        this.tabList = tabs;
        // Changes the caller's list before storing it, so getItemCount and click positions count
        // tabs without the ads entry.
        removeAdsTab(tabList);
        itemWidth = IconUtilities.getScreenWidth(getContext()) / 4;
        int tabHeight = IconUtilities.dipToPx(37);
        final int tabNum = tabList.tabs.size();
        // Clearing first lets bindTabs be called again without duplicating views.
        contentLayout.removeAllViews();
        for (int i = 0; i < tabNum; i++)
        {
            FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(itemWidth,
                    tabHeight);
            contentLayout.addView(createTabView(i), childLayoutParams);
        }

    }

    @Override
    protected void onFinishInflate()
    {
        contentLayout = (LinearLayout) findViewById(R.id.layout_tab_container);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                maxScrollX = contentLayout.getMeasuredWidth()
                        - IconUtilities.getScreenWidth(getContext());
                lastTouchX = ev.getX();
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // With no tabs the event is consumed and nothing scrolls.
        if (tabList == null || tabList.tabs == null
                || tabList.tabs.size() < 1)
        {
            return true;
        }

        if (mVelocityTracker == null)
        {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getAction())
        {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // A non-empty rect means a move pulled the container past an edge, so it bounces
                // back instead of snapping.
                if (!mBounds.isEmpty())
                {
                    // over left or right edge, need to scroll back to
                    // bounds
                    animateBackToBounds();
                    mVelocityTracker.clear();
                    break;
                }
                int x = getScrollX();
                // Snaps to the nearest multiple of itemWidth. Example with itemWidth 270: scrollX
                // 400 gives index 1 and offset 130, below half (135), so it scrolls to 270;
                // scrollX 410 gives offset 140 and scrolls to 540. An already aligned position
                // stays put.
                int nearestScreenX = x / itemWidth;
                int xoffset = x - nearestScreenX * itemWidth;
                int leftScreenOffset = itemWidth / 2;

                if (0 != xoffset)
                {
                    // not aligned, snap to the nearest item
                    if (xoffset >= leftScreenOffset)
                        smoothScrollTo((nearestScreenX + 1) * itemWidth, 0);
                    else
                        smoothScrollTo(nearestScreenX * itemWidth, 0);
                }
                mVelocityTracker.computeCurrentVelocity(1000);
                mVelocityTracker.clear();
                // Returning true here skips the superclass release handling, so the snap above is
                // the only motion after release.
                return true;

            case MotionEvent.ACTION_MOVE:
                // Keeps the previous X; dmove is the change since the last event, rounded to whole
                // pixels.
                float direction = lastTouchX;
                lastTouchX = ev.getX();
                int dmove = (int) (lastTouchX - direction + 0.5); // 四舍五入
                boolean atEdge = (isAtEdge(dmove));
                if (atEdge)
                {
                    // remember original bounds, then drag content with
                    // resistance
                    if (mBounds.isEmpty())
                    {
                        mBounds.set(contentLayout.getLeft(), contentLayout.getTop(),
                                contentLayout.getRight(), contentLayout.getBottom());
                    }
                    // Shifts the container by a quarter of the drag, so a 20 px pull moves it 5
                    // px; the superclass still receives the event below.
                    contentLayout.layout(contentLayout.getLeft() + dmove / 4,
                            contentLayout.getTop(), contentLayout.getRight() + dmove / 4,
                            contentLayout.getBottom());

                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /** check whether we are at edge */
    public boolean isAtEdge(int dmove)
    {
        final int scrollX = getScrollX();
        // True when scrolled fully left while the finger moves right, or scrolled to maxScrollX
        // while it moves left.
        return (scrollX == 0 && dmove > 0) || (scrollX == maxScrollX && dmove < 0);
    }

    /** bouncing back to current tab page */
    public void animateBackToBounds()
    {
        // The layout jumps back to the saved bounds at once, and a 150 ms translate animation
        // starting from the old left shows the return. Clearing mBounds lets the next edge drag
        // save fresh bounds.
        int xStart = contentLayout.getLeft();
        TranslateAnimation anim = new TranslateAnimation(xStart, mBounds.left, 0, 0);
        contentLayout.layout(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);
        mBounds.setEmpty();
        anim.setDuration(150);
        contentLayout.startAnimation(anim);
    }

    public int getItemCount()
    {
        // Once tabList is set, tabs is non-null, because bindTabs returns early otherwise.
        return tabList == null ? 0 : tabList.tabs.size();
    }

    public View createTabView(final int position)
    {
        final int length = getItemCount();
        // Valid positions run from 0 to the filtered tab count minus one.
        if (position < 0 || position >= length)
        {
            throw new IllegalArgumentException("position out of bounds");
        }

        DXHotTab tab = (DXHotTab) tabList.tabs.get(position);
        TextView tabView = new TextView(getContext());
        tabView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tabView.setPadding(0, IconUtilities.dipToPx(2), 0, 0);
        tabView.setGravity(Gravity.CENTER_HORIZONTAL);
        tabView.setTextSize(14);
        tabView.setTextColor(getResources().getColor(R.color.default_deep_color));
        // Adds a white shadow with radius 1, offset 1 px down.
        tabView.setShadowLayer(1, 0, 1, 0xffffffff);
        tabView.setText(tab.title);
        tabView.setOnClickListener(new TabItemClickListener(this, position));
        return tabView;
    }

    private void removeAdsTab(DXHotTabList dxHotTabList)
    {
        if (dxHotTabList == null || dxHotTabList.tabs == null)
            return;

        // Stops after the first match, so only one ads tab is removed per call.
        for (int i = 0; i < dxHotTabList.tabs.size(); i++)
        {
            if ("ads".equals(((DXHotTab) dxHotTabList.tabs.get(i)).typeName))
            {
                dxHotTabList.tabs.remove(i);
                break;
            }
        }
    }

}
