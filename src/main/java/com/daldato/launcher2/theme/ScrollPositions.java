package com.daldato.launcher2.theme;

import android.view.View;

/**
 * Where a MySlideView2 stands now: its scroll, the current page and its visible neighbours, the
 * scroll positions that centre each of them, and the thresholds on either side of the centre
 * past which a neighbour becomes the pending target. A missing neighbour has index -1.
 */
final class ScrollPositions {

    final int scrollX;
    final int currentIndex;
    final int previousIndex;
    final int nextIndex;
    final int center;
    final int previousPosition;
    final int nextPosition;
    final int previousThreshold;
    final int nextThreshold;

    ScrollPositions(MySlideView2 view) {
        scrollX = view.getScrollX();
        currentIndex = view.getCurrentPage();
        int spacing = view.getPageSpacing();
        View current = view.getChildAt(currentIndex);
        int width = current == null ? 0 : current.getWidth();
        center = view.scrollOffset + (width - view.pageSize) / 2;

        int previous = -1;
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (view.getChildAt(i).getVisibility() != View.GONE) {
                previous = i;
                break;
            }
        }
        int next = -1;
        for (int i = currentIndex + 1; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getVisibility() != View.GONE) {
                next = i;
                break;
            }
        }
        previousIndex = previous;
        nextIndex = next;

        if (previous >= 0) {
            int previousWidth = view.getChildAt(previous).getWidth();
            int previousLeft = view.scrollOffset - spacing - previousWidth;
            previousPosition = previousLeft + (previousWidth - view.pageSize) / 2;
        } else {
            previousPosition = center;
        }
        if (next >= 0) {
            int nextWidth = view.getChildAt(next).getWidth();
            int nextLeft = view.scrollOffset + width + spacing;
            nextPosition = nextLeft + (nextWidth - view.pageSize) / 2;
        } else {
            nextPosition = center;
        }
        previousThreshold = center - view.snapThreshold;
        nextThreshold = center + view.snapThreshold;
    }
}
