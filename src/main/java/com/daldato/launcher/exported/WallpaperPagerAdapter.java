package com.daldato.launcher.exported;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.dxhot.activity.WallpaperDetailActivity;

import daldato.app.DownloadItem;

/**
 * The hot-page app's detail pages: the local wallpapers, then the built-in one. While the pager
 * loops it has 10000 pages, each the wallpaper at its index modulo the count.
 */
public class WallpaperPagerAdapter extends PagerAdapter {
    private final WallpaperDetailActivity activity;

    public WallpaperPagerAdapter(WallpaperDetailActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return WallpaperDetailActivity.isLoopEnabled(activity) ? 10000 : WallpaperDetailActivity.getPageCountOf(activity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int index = position % WallpaperDetailActivity.getPageCountOf(activity);
        java.util.ArrayList<DownloadItem> items = WallpaperData.getInstance().getItems();
        if (index >= items.size()) {
            page.setImageResource(R.drawable.dx_wallpaper01);
        } else {
            activity.imageLoader.loadImage(items.get(index).path, page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
