package com.nd.hilauncherdev.framework.view.commonsliding;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

/**
 * Builds a nested sliding view's entries and hears taps on them
 * ({@link NestedSlidingView#setSlidingListener}).
 */
public interface SlidingViewCallback {

    View getItemView(CommonSlidingItem item, int position);

    void onItemClick(View parent, int screen, int screenIndex, int position, CommonSlidingItem item);
}
