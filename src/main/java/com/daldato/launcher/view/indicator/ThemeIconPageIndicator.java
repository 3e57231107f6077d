/*
 * Shows one ImageView per page of a bound PagedView. The current page uses the theme's
 * current-indicator drawable and every other page uses inactiveDrawable. setViewPager registers
 * this layout as the pager's page-switch listener and builds the children; onPageSelected and
 * onPageCountChanged then keep the highlight and the child count in step. Theme drawables come
 * from StatsReporter2, and packaged resources are used when it returns null; refreshTheme reloads
 * them and posts a ThemeDrawableUpdater on TaskExecutor.
 */
package com.daldato.launcher.view.indicator;

import com.daldato.dxhome.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.launcher.exported.StatsReporter2;
import com.daldato.launcher.exported.OnPageChangeListener;
import com.daldato.launcher.exported.PageIndicator;
import com.daldato.launcher.exported.ThemeDrawableUpdater;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.view.container.workspace.PagedView;

public class ThemeIconPageIndicator extends LinearLayout implements PageIndicator {
    /**
     * ANDed with false, so debug logging is off in every build.
     */
    protected static final boolean DEBUG = DebugConfig.DEBUG && false;

    private PagedView viewPager;
    private LayoutInflater inflater;
    private OnPageChangeListener pageChangeListener;

    private Drawable inactiveDrawable = null;
    /**
     * Index of the highlighted child. setCurrentScreen changes it only when that child exists;
     * setCurrentItem sets it directly.
     */
    private int currentScreen = 0;

    // Static accessors for the indicator state
    public static int getCurrentScreen(ThemeIconPageIndicator indicator) {
        return indicator.currentScreen;
    }

    public static Drawable getInactiveDrawable(ThemeIconPageIndicator indicator) {
        return indicator.inactiveDrawable;
    }

    public ThemeIconPageIndicator(Context context) {
        this(context, null);
    }

    public ThemeIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // inactiveDrawable must be set before addIndicatorView runs; this method and refreshTheme
        // are where it gets set.
        Drawable d = StatsReporter2.getInstance().getIndicatorDrawable(false);
        if (d != null) {
            inactiveDrawable = d;
        } else {
            inactiveDrawable = getContext().getResources().getDrawable(
                    R.drawable.screen_indicator_other);
        }

        setDrawingCacheEnabled(true);
    }

    public void refreshTheme() {
        // Theme data is loaded first so that the drawables fetched below reflect it.
        DataLoadingHelper.ensureLoaded();

        Drawable d = StatsReporter2.getInstance().getIndicatorDrawable(false);
        if (d != null) {
            inactiveDrawable = d;
        } else {
            inactiveDrawable = getContext().getResources().getDrawable(
                    R.drawable.screen_indicator_other);
        }
        // Existing children are not reassigned here; the updater receives this layout and the
        // current drawable and runs through TaskExecutor.post.
        inactiveDrawable.setDither(false);

        Drawable currentDrawable = StatsReporter2.getInstance().getIndicatorDrawable(true);

        ThemeDrawableUpdater updater = new ThemeDrawableUpdater(this, currentDrawable);
        TaskExecutor.post(updater);
    }

    /**
     * Requires a bound pager. Grows or trims the children to match the page count, then
     * re-highlights the pager's current page. With 3 children and 5 pages, two are added; with 7
     * children and 5 pages, the last two are removed.
     */
    private void syncPageViews() {
        int pageCount = viewPager.getPageCount();
        int viewCount = getChildCount();

        for (int i = viewCount; i < pageCount; i++) {
            addIndicatorView();
        }

        if (viewCount > pageCount) {
            removeViews(pageCount, viewCount - pageCount);
        }

        int currentPage = viewPager.currentPage;
        setCurrentScreen(currentPage);
    }

    /**
     * prevScreen is the screen to highlight. An index at or past the child count is ignored;
     * otherwise the old highlight goes back to inactiveDrawable before the new one is set.
     */
    public void setCurrentScreen(int prevScreen) {
        int screenCount = getChildCount();

        if (prevScreen < screenCount) {
            // The guard means a stale or negative currentScreen, or selecting the same screen
            // again, never touches a wrong or missing child.
            if (currentScreen < screenCount && currentScreen != prevScreen && currentScreen >= 0) {
                ImageView lastScreenView = (ImageView) getChildAt(currentScreen);
                lastScreenView.setImageDrawable(inactiveDrawable);
            }

            ImageView currentScreenView = (ImageView) getChildAt(prevScreen);
            if (currentScreenView != null) {
                Drawable d = StatsReporter2.getInstance().getIndicatorDrawable(true);
                if (d != null) {
                    currentScreenView.setImageDrawable(d);
                } else {
                    currentScreenView
                            .setImageResource(R.drawable.screen_indicator_current);
                }

                if (currentScreenView.getDrawable() != null) {
                    // The level is set to the page index, so a level-based drawable can show a
                    // different image for each page.
                    currentScreenView.getDrawable().setLevel(prevScreen);
                }
                // Updated only after a child was found, so a negative index leaves the previous
                // value in place.
                currentScreen = prevScreen;
            }
        }
    }

    private void addIndicatorView() {
        ImageView indicatorView = (ImageView) inflater
                .inflate(R.layout.screen_indicator_item, this, false);
        indicatorView.setImageDrawable(inactiveDrawable);

        // Relies on inactiveDrawable being non-null, so the inflated view has a drawable to
        // dither.
        indicatorView.getDrawable().setDither(false);
        addView(indicatorView);
    }

    @Override
    public void onPageSelected(View v, int page) {
        if (DEBUG)
            Logger.debug("newPage = " + page);
        setCurrentScreen(page);

        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(v, page);
        }
    }

    @Override
    public void setViewPager(PagedView view) {
        // Binding the same pager again does nothing; binding a different one first removes the old
        // pager's listener, so only one pager reports here.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.setPageSwitchListener(null);
            }
            viewPager = view;
            viewPager.setPageSwitchListener(this);
            syncPageViews();
        }
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Records the index without swapping images; the highlight only changes in
        // setCurrentScreen.
        viewPager.setCurrentPage(item);
        currentScreen = item;
        invalidate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void refreshIndicators() {
        syncPageViews();
        invalidate();
    }

    @Override
    public void onPageCountChanged(int pageCount) {
        int lastScreen = currentScreen;

        int viewCount = getChildCount();
        if (pageCount > viewCount) {
            int inflateNum = pageCount - viewCount;
            for (int i = 0; i < inflateNum; i++) {
                addIndicatorView();
            }
        } else if (viewCount > pageCount) {
            int removeNum = viewCount - pageCount;
            for (int i = 0; i < removeNum; i++) {
                // Removes children from the end, so the leading children keep their current
                // images.
                removeViewAt(getChildCount() - 1);
            }
        }

        int lastChildCount = getChildCount() - 1;
        // If the highlighted page was removed, the highlight moves to the last remaining one:
        // currentScreen 4 with 3 pages becomes 2.
        if (lastScreen > lastChildCount) {
            setCurrentScreen(lastChildCount);
        }
    }
}
