/*
 * Keeps a section header pinned over the top of a list and pushes it up as the next section
 * scrolls in. The header view is never added as a child. onMeasure sizes it with the list's own
 * specs, onLayout places it at the top and calls updatePinnedHeader for the first visible row, and
 * dispatchDraw paints it after the rows so it sits above them. For each position the adapter says
 * whether the header is hidden, fixed at the top or being pushed, and it receives the alpha to
 * apply.
 */
package com.daldato.launcher2.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    /**
     * Set only through setAdapter, and updatePinnedHeader calls it whenever a header view is set,
     * so an adapter must be set before the header is laid out.
     */
    private PinnedHeaderAdapter adapter;
    private View pinnedHeaderView;
    /**
     * Gates drawing in dispatchDraw; each case of updatePinnedHeader that shows or hides the
     * header sets it.
     */
    private boolean pinnedHeaderVisible;
    private int pinnedHeaderWidth;
    private int pinnedHeaderHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;

        // Disable vertical fading when the pinned header is present
        if (pinnedHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter makes this cast throw
        // ClassCastException after super has already installed it.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pinnedHeaderView != null) {
            // The header is placed at its measured size at the top-left, independent of the rows,
            // and updatePinnedHeader may then move it.
            pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    public void updatePinnedHeader(int position) {
        if (pinnedHeaderView != null) {
            // The adapter returns 0, 1 or 2; any other value leaves visibility and position as
            // they were.
            int section = adapter.getHeaderViewType(position);
            switch (section) {
                // header hidden
                case 0: {
                    pinnedHeaderVisible = false;
                    break;
                }
                // header shown at the top
                case 1: {
                    adapter.setHeaderAlpha(pinnedHeaderView, position, 255);
                    // Lays the header out again only when an earlier pushed state left it off
                    // zero, so a resting header costs no layout per call.
                    if (pinnedHeaderView.getTop() != 0) {
                        pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
                    }
                    pinnedHeaderVisible = true;
                    break;
                }
                // header pushed up by the next section
                case 2: {
                    View itemView = getChildAt(0);
                    // With no children, as in an empty list, the header's state and position are
                    // left unchanged.
                    if (itemView != null) {
                        int top = itemView.getBottom();
                        int headerHeight = pinnedHeaderView.getHeight();
                        int offset;
                        if (top < headerHeight) {
                            // Example: a header height of 40 with the first child's bottom at 30
                            // gives offset -10 and alpha 255*30/40 = 191, so the header slides up
                            // 10 px and fades; at bottom 0 the alpha reaches 0.
                            offset = top - headerHeight;
                            int alpha = 255 * (headerHeight + offset) / headerHeight;
                            adapter.setHeaderAlpha(pinnedHeaderView, position, alpha);
                        } else {
                            offset = 0;
                            adapter.setHeaderAlpha(pinnedHeaderView, position, 255);
                        }
                        if (pinnedHeaderView.getTop() != offset) {
                            pinnedHeaderView.layout(0, offset, pinnedHeaderWidth,
                                    offset + pinnedHeaderHeight);
                        }
                        pinnedHeaderVisible = true;
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible && pinnedHeaderView != null) {
            // Drawn after super so it is painted above the rows; getDrawingTime keeps it in step
            // with the list's drawing pass.
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }
}
