/*
 * Snapshot, taken once in the constructor, of the slide view's scroll position and the current
 * child's geometry. From the child's left edge and the widths of it and its neighbours, it derives
 * the child's right edge, center and left and right bounds. A missing neighbour gives width -1 and
 * an unbounded limit.
 */
package com.daldato.launcher2.theme;

/** 主题预览图片滑动 */
public class SlideChildMetrics {

    final int scrollX;

    final int viewportCenter;

    final int childIndex;

    final int width;

    final int prevWidth;

    final int nextWidth;

    final int childLeft;

    final int childRight;

    final int center;

    final int leftBound;

    final int rightBound;

    final MySlideView2 slideView;

    public SlideChildMetrics(MySlideView2 slideView) {
        this.slideView = slideView;

        scrollX = slideView.getScrollX();
        viewportCenter = scrollX + slideView.viewportWidth / 2;
        childIndex = slideView.getCurrentChildIndex();
        width = slideView.getChildAt(childIndex).getWidth();

        prevWidth = childIndex > 0 ? slideView.getChildAt(childIndex - 1)
                .getWidth() : -1;
        nextWidth = childIndex < slideView.getChildCount() - 1 ? slideView
                .getChildAt(childIndex + 1).getWidth() : -1;
        childLeft = slideView.currentChildLeft;

        childRight = slideView.currentChildLeft + width;
        center = slideView.currentChildLeft + width / 2;
        // Example: left 100, previous width 80, spacing 10 gives 100 - 80 + 40 - 10 = 50.
        leftBound = prevWidth < 0 ? Integer.MIN_VALUE : slideView.currentChildLeft
                - prevWidth + prevWidth / 2 - slideView.getChildSpacing();
        rightBound = nextWidth < 0 ? Integer.MAX_VALUE : slideView.currentChildLeft
                + width + nextWidth / 2 + slideView.getChildSpacing();
    }
}
