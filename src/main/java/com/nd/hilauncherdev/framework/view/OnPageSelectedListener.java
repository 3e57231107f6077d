package com.nd.hilauncherdev.framework.view;

/**
 * Hears which page of a MyPhoneViewPager became current.
 */
public interface OnPageSelectedListener {
    void onPageSelected(int position);
}
