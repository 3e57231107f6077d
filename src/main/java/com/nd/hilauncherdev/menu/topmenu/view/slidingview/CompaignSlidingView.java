package com.nd.hilauncherdev.menu.topmenu.view.slidingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.framework.view.commonsliding.NestedSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingViewCallback;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;
import com.nd.hilauncherdev.menu.topmenu.view.TopMenuBoutiqueResLayout;
import com.nd.hilauncherdev.menu.topmenu.view.TopMenuLoopSlidingView;

import java.util.List;

/**
 * The pages of the top menu's carousel: one card (a reused TopMenuBoutiqueResLayout) per visible
 * item of the loop view. Moving to another page tells the callback, and the pages are laid out
 * again around the new current item.
 */
public class CompaignSlidingView extends NestedSlidingView implements SlidingViewCallback,
        NestedSlidingView.OnScreenChangeListener {

    private TopMenuLoopSlidingView loopView;
    private SlidingCallback callback;
    private boolean relayout;

    public CompaignSlidingView(Context context) {
        super(context);
        setOnScreenChangeListener(this);
    }

    /** Moves on to the next card every five seconds until the last card or a touch. */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (getCurrentScreen() + 1 < getPageCount()) {
                snapToScreen(getCurrentScreen() + 1);
                postDelayed(this, AUTO_SCROLL_DELAY);
            }
        }
    };

    private static final long AUTO_SCROLL_DELAY = 5000;

    public void startAutoScroll() {
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, AUTO_SCROLL_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoScroll);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onRecycle() {
        removeCallbacks(autoScroll);
    }

    public void setLoopView(TopMenuLoopSlidingView loopView) {
        this.loopView = loopView;
    }

    public void setCallback(SlidingCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getItemView(CommonSlidingItem item, int position) {
        while (loopView.cachedItems.size() <= position) {
            loopView.cachedItems.add(new TopMenuBoutiqueResLayout(getContext().getApplicationContext(), loopView.mainLayout));
        }
        TopMenuBoutiqueResLayout card = (TopMenuBoutiqueResLayout) loopView.cachedItems.get(position);
        if (card.getParent() != null) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
        card.setResource((CampaignItem) item.getDataList().get(position));
        return card;
    }

    @Override
    public void onItemClick(View parent, int screen, int screenIndex, int position, CommonSlidingItem item) {
        // The card's own buttons and images handle taps.
    }

    @Override
    public void onScreenChanged(List dataList, int oldScreen, int newScreen) {
        if (relayout || callback == null) {
            return;
        }
        if (newScreen > oldScreen) {
            callback.onNext();
        } else {
            callback.onPrevious();
        }
        relayout = true;
        reLayout();
        if (loopView.currentIndex >= 0 && loopView.currentIndex < loopView.items.size()) {
            int page = loopView.visibleItems.indexOf(loopView.items.get(loopView.currentIndex));
            if (page >= 0) {
                setCurrentScreen(page);
            }
        }
        relayout = false;
    }
}
