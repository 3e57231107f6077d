package com.baidu.dx.personalize.ring.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.framework.view.MyPhoneLazyViewPager;

import java.util.HashSet;
import java.util.Set;

/**
 * The pager of the ring tabs: a page loads its content when it is first shown, and the page
 * listener hears of every page change.
 */
public class RingLazyViewPaper extends MyPhoneLazyViewPager {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);
    }

    private OnPageChangeListener pageChangeListener;
    private final Set<Integer> loadedPages = new HashSet<Integer>();

    public RingLazyViewPaper(Context context) {
        super(context);
        setLazyLoad(true);
    }

    public RingLazyViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLazyLoad(true);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public void onPageSelected(int screen) {
        super.onPageSelected(screen);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(screen);
        }
    }

    /**
     * An online list fetches its first page the first time it is shown; the local list rescans
     * its rings and recounts the phone's songs every time.
     */
    @Override
    protected boolean loadPage(int page) {
        View view = getChildAt(page);
        if (view instanceof RingListView) {
            if (loadedPages.add(page)) {
                ((RingListView) view).loadNextPage();
            }
            return true;
        }
        if (view instanceof LocalRingView) {
            ((LocalRingView) view).checkStorage();
            ((LocalRingView) view).reloadRings();
            return true;
        }
        return false;
    }
}
