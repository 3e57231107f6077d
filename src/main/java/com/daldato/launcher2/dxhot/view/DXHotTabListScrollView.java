/*
 * Horizontal strip of tab views built from a tab list with its "ads" tabs removed. It snaps to
 * page boundaries and lets the user pull the content past either end, after which it springs back.
 * selectTab stores the filtered list and the index of the matching tab, then sends message 1 to
 * TabListScrollHandler. createTabView builds one view per index, with a TabClickListener. Touch
 * handling depends on call order: dispatchTouchEvent records the start X and maxScrollX on
 * ACTION_DOWN before onTouchEvent uses them. mBounds holds the container's original layout while
 * it is pulled past an edge.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import android.widget.HorizontalScrollView;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;
import com.daldato.launcher2.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class DXHotTabListScrollView extends HorizontalScrollView {
    IndexListener listener;
    /**
     * Holds the non-ad tabs from filterNonAdTabs. It is null until selectTab runs.
     */
    List tabs;
    LinearLayout tabContainer;
    private LayoutInflater mInflater;
    int selectedIndex;
    int pendingIndex = -1;
    /**
     * Stays empty except while the container is dragged past an edge. Being non-empty is what
     * marks that state.
     */
    private Rect mBounds = new Rect();

    private float lastTouchX;
    int pageWidth;
    private int maxScrollX;

    private Handler mHandler = new TabListScrollHandler(this);

    public DXHotTabListScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DXHotTabListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DXHotTabListScrollView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Tabs are matched on type, not id. If no tab matches, selectedIndex keeps its previous value,
     * and message 1 is still sent.
     */
    public void selectTab(DXHotTab tab, DXHotTabList tabList) {
        this.tabs = filterNonAdTabs(tabList);
        for (int i = 0; i < this.tabs.size(); i++) {
            DXHotTab tmp = (DXHotTab)this.tabs.get(i);
            if (tab.type == tmp.type) {
                selectedIndex = i;
                break;
            }
        }

        mHandler.obtainMessage(1).sendToTarget();
    }

    private void init(Context context) {
        mInflater = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        tabContainer = (LinearLayout)findViewById(R.id.dxhot_tab_container);
    }

    public int getItemCount() {
        return this.tabs == null ? 0 : this.tabs.size();
    }

    /**
     * Rejects indexes outside 0 to getItemCount()-1. The container, the title and the badge share
     * one TabClickListener that carries the index and the badge.
     */
    public View createTabView(int index) {
        int itemCount = this.getItemCount();
        if (index < 0 || index >= itemCount) {
            throw new IllegalArgumentException("position out of bounds");
        }

        DXHotTab tab = (DXHotTab)this.tabs.get(index);
        ViewGroup convertView = (ViewGroup)mInflater.inflate(R.layout.dxhot_tab_item, null);
        View view = convertView;
        TextView tv = (TextView)convertView.findViewById(R.id.dxhot_tab_button);
        ImageView badge = (ImageView)convertView.findViewById(R.id.dxhot_new_tab_badge);
        badge.setImageResource(R.drawable.dxhot_new_tab_badge);

        tv.setText(tab.title);
        TabClickListener listener = new TabClickListener(this, index, badge);
        convertView.setOnClickListener(listener);

        tv.setOnClickListener(listener);
        badge.setOnClickListener(listener);
        return view;

    }

    /**
     * Assumes the child at tabIndex in tabContainer is the view for the same tab. Out-of-range
     * indexes are ignored.
     */
    public void setTabBadgeVisible(int tabIndex, boolean visible) {
        if (tabIndex >= 0 && tabIndex < this.tabs.size()) {
            View tabView = this.tabContainer.getChildAt(tabIndex);
            View badge = tabView.findViewById(R.id.dxhot_new_tab_badge);
            badge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns null for an empty or null list, or for an index out of range.
     */
    public DXHotTab getTab(int tabIndex) {
        if (this.tabs == null || this.tabs.size() == 0) {
            return null;
        }

        if (tabIndex < 0 || tabIndex >= this.tabs.size()) {
            return null;
        }

        return (DXHotTab)this.tabs.get(tabIndex);
    }

    void setTabListener(IndexListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Recomputed on every touch down, as the container width minus the screen width, which
            // is the scroll offset at the right end.
            this.maxScrollX = tabContainer.getMeasuredWidth() - IconUtilities.getScreenWidth(this.getContext());
            this.lastTouchX = ev.getX();
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false when no page width is set means this view does not consume the gesture
        // at all.
        if (this.pageWidth <= 0) {
            return false;
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            float lastEventX = this.lastTouchX;
            this.lastTouchX = ev.getX();
            // Adds 0.5 before truncating. A move of +3.6 px gives 4, and a move of -2.3 px gives
            // -1.
            int delta = (int)(this.lastTouchX - lastEventX + 0.5);
            // The bounds are saved on the first pull past an edge only, so that the reset returns
            // to the true original position.
            if (canDragBy(delta)) {
                if (mBounds.isEmpty()) {
                    mBounds.set(tabContainer.getLeft(), tabContainer.getTop(), tabContainer.getRight(), tabContainer.getBottom());
                }

                // Shifts the container by half the finger movement, which makes the overscroll
                // feel resistant. The break then still passes the event to the scroll view.
                tabContainer.layout(tabContainer.getLeft() + delta / 2, tabContainer.getTop(), tabContainer.getRight() + delta / 2, tabContainer.getBottom());
            }

          break;
        case MotionEvent.ACTION_UP :
        case MotionEvent.ACTION_CANCEL :
        case MotionEvent.ACTION_OUTSIDE :
          // After a pull past an edge, the container springs back and no page snap is done.
          if (!mBounds.isEmpty()) {
            resetContainerPosition();
            break;
          }
          int scrollX = this.getScrollX();
          // Snaps to the nearest page. With pageWidth 100 and scrollX 260, offsetPixels is 60,
          // which is at least 50, so it scrolls to 300. At scrollX 230 it goes back to 200, and at
          // scrollX 200 it does not move.
          int offsetCell = scrollX / this.pageWidth;
          int offsetPixels = scrollX - offsetCell * this.pageWidth;
          int hPageWidth = this.pageWidth / 2;
          if (offsetPixels != 0) {
              if (offsetPixels >= hPageWidth) {
                  this.smoothScrollTo((offsetCell + 1) * this.pageWidth, 0);
              } else {
                  this.smoothScrollTo(offsetCell * this.pageWidth, 0);
              }
          }

          // The release is consumed here, so the scroll view's own fling handling is skipped.
          return true;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * True only when dragging right at scrollX 0, or dragging left at maxScrollX. For example, a
     * delta of 5 at scrollX 0 returns true, while the same delta at scrollX 40 returns false.
     */
    public boolean canDragBy(int delta) {
        int scrollX = this.getScrollX();
        return (scrollX == 0 && delta > 0) || (scrollX == this.maxScrollX && delta < 0);
    }

    public void resetContainerPosition() {
        int left = tabContainer.getLeft();
        TranslateAnimation alpha = new TranslateAnimation(left, mBounds.left, 0, 0);
        // The layout is restored at once and mBounds is emptied, so the next edge drag records the
        // bounds again. The 150 ms animation then plays over the restored layout.
        tabContainer.layout(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);
        mBounds.setEmpty();
        alpha.setDuration(150);
        tabContainer.startAnimation(alpha);
    }

    /**
     * Always returns a new list in the original order. It is empty when the tab list or its tabs
     * are null, and tabs whose typeName is "ads" are left out.
     */
    public static List filterNonAdTabs(DXHotTabList tabList) {
        ArrayList tabs = new ArrayList();
        if (tabList == null || tabList.tabs == null) {
            return tabs;
        }

        for (int i = 0; i < tabList.tabs.size(); i++) {
            DXHotTab tab = (DXHotTab) tabList.tabs.get(i);
            if (!"ads".equals(tab.typeName)) {
                tabs.add(tab);
            }
        }

        return tabs;
    }

}
