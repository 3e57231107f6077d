package com.daldato.launcher.exported;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.launcher.eastereggs.activity.EggsDetailActivity;

import java.util.List;

/**
 * The captured GIFs of the detail pager, one a page, shown by their first frame. While the pager
 * loops, it has 10000 virtual pages, each the GIF at its index modulo the count.
 */
public class EggsPagerAdapter extends PagerAdapter {

    private final EggsDetailActivity activity;
    private final List<String> paths;

    /** {@code paths} null shows the GIFs of {@link CaptureConfig}, read again on every change. */
    public EggsPagerAdapter(EggsDetailActivity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    private List<String> paths() {
        return paths != null ? paths : CaptureConfig.getGifList();
    }

    @Override
    public int getCount() {
        return EggsDetailActivity.isLooping(activity) ? 10000 : paths().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<String> list = paths();
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!list.isEmpty()) {
            page.setImageBitmap(BitmapFactory.decodeFile(list.get(position % list.size())));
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
