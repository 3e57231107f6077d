package com.daldato.launcher.exported;

import android.support.v4.view.ViewPager;

import com.daldato.launcher.style.component.PageIndecater;
import com.daldato.launcher.style.component.UserGuideActivity;

/** Moves the guide's dot to the page shown. */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final UserGuideActivity activity;

    public GuidePageChangeListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        PageIndecater indicator = UserGuideActivity.getIndicator(activity);
        if (indicator != null) {
            indicator.setIndication(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
