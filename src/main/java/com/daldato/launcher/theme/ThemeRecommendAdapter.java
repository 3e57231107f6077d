package com.daldato.launcher.theme;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The recommended themes' previews, one a page, over and over (the pager starts far from 0); a
 * preview is tagged with its theme's package and tells the screen of taps and touches.
 */
class ThemeRecommendAdapter extends PagerAdapter {

    private final ThemeRecommendActivity activity;
    private final View.OnClickListener listener;

    ThemeRecommendAdapter(ThemeRecommendActivity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int count = ThemeRecommendActivity.getThemeCount(activity);
        return count > 1 ? count * 200 : count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArrayList images = ThemeRecommendActivity.getThemeImages();
        ArrayList packages = ThemeRecommendActivity.getPackageNames();
        int index = position % ThemeRecommendActivity.getThemeCount(activity);
        ImageView preview = new ImageView(activity);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageDrawable((Drawable) images.get(index));
        preview.setTag(packages.get(index));
        preview.setOnClickListener(listener);
        preview.setOnTouchListener(activity);
        container.addView(preview);
        return preview;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
