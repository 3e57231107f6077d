package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title strip over a MyPhoneViewPager: one title a page, the current one marked; a tap on a
 * title scrolls the pager to its page.
 */
public class MyPhoneViewPagerTab extends LinearLayout {

    static final int COLOR_SELECTED = Color.rgb(0x2e, 0x9e, 0x4f);
    static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);

    private MyPhoneViewPager viewPager;
    private int currentTab;

    public MyPhoneViewPagerTab(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MyPhoneViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.snapToScreen(index);
                    } else {
                        setCurrentTab(index);
                    }
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(0, titles.length - 1)));
    }

    public void setViewPager(MyPhoneViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Marks the title of the page. */
    public void setCurrentTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setSelected(i == tab);
            title.setTextColor(i == tab ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
