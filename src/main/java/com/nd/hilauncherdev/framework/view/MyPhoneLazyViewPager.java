package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager whose pages load their content when they are selected: loadPage(page) runs each time a
 * page becomes current, unless setLazyLoad(false) was called.
 */
public class MyPhoneLazyViewPager extends MyPhoneViewPager {

    private boolean lazyLoad = true;

    public MyPhoneLazyViewPager(Context context) {
        super(context);
    }

    public MyPhoneLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPhoneLazyViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    @Override
    public void onPageSelected(int screen) {
        super.onPageSelected(screen);
        if (lazyLoad) {
            loadPage(screen);
        }
    }

    /** Loads the page's content; true when the page took the call. */
    protected boolean loadPage(int page) {
        return false;
    }
}
