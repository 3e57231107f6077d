package com.daldato.launcher.view.container.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldato.launcher2.drawer.PinnedHeaderAdapter;

/** A {@link android.widget.ListView} subclass that manages a header view that
 * can be pinned at the top of the list. The {@link #setPinnedHeaderView} method
 * takes in the header view. Content and visibility of individual headers can be
 * contralled by implementing {@link PinnedHeaderAdapter} and its method
 * {@link PinnedHeaderAdapter#setHeaderAlpha}. Supposed usage:<br>
 * <pre class="prettyprint">
 * pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinned_list);
 * pinnedListView.setAdapter(adapter);
 * }
 * </pre>
 * The adapter supplied must implement {@link PinnedHeaderAdapter}.
 */
public class PinnedHeaderListView extends ListView {
    /**
     * Set by setAdapter, and required by updateHeader once a header view exists.
     */
    private PinnedHeaderAdapter sectionAdapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        this.headerView = view;

        // Fading edges are turned off whenever a pinned header is used.
        if (this.headerView != null) {
            // 边缘效果的长度
            setFadingEdgeLength(0);
        }

        // Asks for a new layout so the header gets measured and placed.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement PinnedHeaderAdapter, or the cast throws ClassCastException.
        sectionAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // 跟随ListView，单独影响该标题View
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // 将该标题View布局
            headerView.layout(0, 0, headerWidth, headerHeight);
            updateHeader(getFirstVisiblePosition());
        }
    }

    public void updateHeader(int firstVisibleItem) {
        if (headerView == null) {
            return;
        }
        // firstVisibleItem指的是第一个可见item的位置
        int state = sectionAdapter.getHeaderViewType(firstVisibleItem);
        // 0 hides the header; 1 pins it at the top fully opaque; 2 lets the next section push it
        // up.
        switch (state) {
        // 不在可见范围内
        case 0: {
            headerVisible = false;
            break;
        }

        // 可见的
        case 1: {
            // 透明度为全开
            sectionAdapter.setHeaderAlpha(headerView, firstVisibleItem, 255);
            // 如果标题的top距离标签页布局的top，也就是父容器较远
            if (headerView.getTop() != 0) {
                // 将标题布局到(0,0)，(headerWidth,headerHeight)位置
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
            // The header is moved back only when something has shifted it from the top.
            headerVisible = true;
            break;
        }
        
        // 下面的分组标题视图，向上推动ListView进行滚动
        case 2: {
            View firstView = getChildAt(0);
            if (firstView != null) {
                int bottom = firstView.getBottom();
                int itemHeight =  firstView.getHeight();
                // 获取这个标题的高度
                int headerHeight = headerView.getHeight();
                int y;
                int alpha;
                // 这个item滑出可见区域以外了
                if (bottom < headerHeight) {
                	// 标题需要上移的偏移量（负值）
                    y = (bottom - headerHeight);
                    // 透明度, 255 - 0 / 255

                    alpha = 255 * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                // 设置标题View的Alpha，底部item开始滑动，那么标题也应该跟着滑动
                sectionAdapter.setHeaderAlpha(headerView, firstVisibleItem, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, this.headerHeight + y);
                }
                headerVisible = true;
            }
            break;
        }

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 分类标题View绘制出来
        if (headerVisible) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
