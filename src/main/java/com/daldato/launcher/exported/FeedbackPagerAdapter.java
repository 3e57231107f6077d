package com.daldato.launcher.exported;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.daldato.dxhome.feedback.FeedbackActivity;

/** The pages of FeedbackActivity: its fragments, in its tab order. */
public class FeedbackPagerAdapter extends FragmentPagerAdapter {
    private final FeedbackActivity activity;

    public FeedbackPagerAdapter(FeedbackActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) FeedbackActivity.getFragments(activity).get(position);
    }

    @Override
    public int getCount() {
        return FeedbackActivity.getFragments(activity).size();
    }
}
