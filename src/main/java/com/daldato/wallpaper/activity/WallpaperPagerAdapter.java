package com.daldato.wallpaper.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.downloadmgr.DownloadItem;
import com.daldato.dxhome.R;

/**
 * The detail screen's wallpapers, one a page. While it loops there are 10000 pages, each the item
 * at its index modulo the count; the built-in wallpaper (id -1) shows its preview drawable.
 */
class WallpaperPagerAdapter extends PagerAdapter {
    private final WallpaperDetailActivity activity;

    WallpaperPagerAdapter(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.looping ? 10000 : activity.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DownloadItem item = activity.items.get(position % activity.items.size());
        if (item.id == -1) {
            int res = activity.getResources().getIdentifier(item.preview, "drawable", activity.getPackageName());
            page.setImageResource(res != 0 ? res : R.drawable.dx_wallpaper01);
        } else {
            activity.imageLoader.loadImage(item.filePath, page);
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
