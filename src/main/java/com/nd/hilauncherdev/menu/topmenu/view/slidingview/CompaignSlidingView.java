package com.nd.hilauncherdev.menu.topmenu.view.slidingview;

import android.content.Context;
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
