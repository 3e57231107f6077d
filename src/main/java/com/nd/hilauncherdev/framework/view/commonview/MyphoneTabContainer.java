package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.framework.view.OnPageSelectedListener;

/**
 * A whole tabbed screen: a header (back, title, an action icon), the tab titles, the pages in a
 * MyPhoneViewPager, and an optional row of buttons at the bottom.
 */
public class MyphoneTabContainer extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;
    private final ImageView actionView;
    private final MyPhoneViewPagerTab tabLayout;
    private final MyPhoneViewPager viewPager;
    private final LinearLayout bottomLayout;
    private OnPageSelectedListener tabChangeListener;

    public MyphoneTabContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.rgb(0x2e, 0x9e, 0x4f));
        backView = new TextView(context);
        backView.setText(R.string.tab_container_back);
        backView.setTextColor(Color.WHITE);
        backView.setPadding(24, 24, 24, 24);
        header.addView(backView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        header.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionView = new ImageView(context);
        actionView.setVisibility(GONE);
        header.addView(actionView);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tabLayout = new MyPhoneViewPagerTab(context);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));

        viewPager = new MyPhoneViewPager(context) {
            @Override
            public void onPageSelected(int screen) {
                super.onPageSelected(screen);
                if (tabChangeListener != null) {
                    tabChangeListener.onPageSelected(screen);
                }
            }
        };
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        bottomLayout = new LinearLayout(context);
        bottomLayout.setVisibility(GONE);
        addView(bottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setGoBackListener(new OnClickListener() {
            public void onClick(View v) {
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).finish();
                }
            }
        });
    }

    /** Fills the screen: its title (with an icon before it, when given), one page and one tab title a content view. */
    public void initTabs(Drawable titleIcon, String title, View[] contents, String[] titles) {
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
        viewPager.removeAllViews();
        for (View content : contents) {
            viewPager.addView(content);
        }
        tabLayout.setTitles(titles);
        tabLayout.setViewPager(viewPager);
        viewPager.setTab(tabLayout);
    }

    public MyPhoneViewPager getViewPager() {
        return viewPager;
    }

    public MyPhoneViewPagerTab getTabLayout() {
        return tabLayout;
    }

    /** Hears each tab that becomes current, after the pager's own listener. */
    public void setOnTabChangeListener(OnPageSelectedListener listener) {
        this.tabChangeListener = listener;
    }

    /** Shows the tab's page. */
    public void selectTab(int index) {
        viewPager.setCurrentScreen(index);
    }

    public void setGoBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setActionIcon(int resId) {
        actionView.setImageResource(resId);
        actionView.setVisibility(VISIBLE);
    }

    public void setOnActionClickListener(OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    /** Shows a row of buttons under the pages (backgrounds optional); no texts hides the row. */
    public void setBottomButtons(String[] texts, int[] backgrounds, OnClickListener[] listeners) {
        bottomLayout.removeAllViews();
        for (int i = 0; texts != null && i < texts.length; i++) {
            Button button = new Button(getContext());
            button.setText(texts[i]);
            if (backgrounds != null && i < backgrounds.length) {
                button.setBackgroundResource(backgrounds[i]);
            }
            if (listeners != null && i < listeners.length) {
                button.setOnClickListener(listeners[i]);
            }
            bottomLayout.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        bottomLayout.setVisibility(texts == null || texts.length == 0 ? GONE : VISIBLE);
    }
}
