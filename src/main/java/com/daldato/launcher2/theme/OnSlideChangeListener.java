/*
 * Callbacks that receive the MySlideView2 with a selected page position, or with a position and
 * offset while scrolling.
 */
package com.daldato.launcher2.theme;

/** 主题预览图切换监听事件 */
public interface OnSlideChangeListener {

    void onPageSelected(MySlideView2 parent, int position);

    void onPageScrolled(MySlideView2 parent, int position, int offset);
}
