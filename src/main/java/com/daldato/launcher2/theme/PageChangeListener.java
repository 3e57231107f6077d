package com.daldato.launcher2.theme;

/**
 * Hears a MySlideView2: each scroll step before it is applied, and each change of its scroll
 * state with the page it concerns (1 dragging, 2 settling, 3 a pending target page, 4 the current
 * page changed, 0 idle).
 */
public interface PageChangeListener {

    void onSlideScrolled(MySlideView2 view, int dx);

    void onSlidePageSelected(MySlideView2 view, int state, int page);
}
