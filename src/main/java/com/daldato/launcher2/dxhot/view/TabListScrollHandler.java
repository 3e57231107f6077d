/*
 * Rebuilds the tab strip from the scroll view's tabs on message 1, giving each tab a quarter of
 * the screen width. It then clicks the tab at selectedIndex, so that selection runs as it would
 * for a tap.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.daldato.launcher2.icon.IconUtilities;

class TabListScrollHandler extends Handler{

    final DXHotTabListScrollView scrollView;

    TabListScrollHandler(DXHotTabListScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // On a screen 1080 px wide, pageWidth is 270, so four tabs fit across; tabs must
                // be non-null at this point.
                scrollView.pageWidth =  IconUtilities.getScreenWidth(scrollView.getContext()) / 4;
                int mHeight = IconUtilities.dipToPx(37);
                scrollView.tabContainer.removeAllViews();
                for (int i = 0; i < scrollView.tabs.size(); i++) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            scrollView.pageWidth, mHeight);
                    View v = scrollView.createTabView(i);
                    scrollView.tabContainer.addView(v, lp);
                }
                if (scrollView.selectedIndex >= 0 && scrollView.selectedIndex < scrollView.tabContainer.getChildCount()) {
                    View v = scrollView.tabContainer.getChildAt(scrollView.selectedIndex);
                    v.performClick();
                }
                break;
        }
    }
}
