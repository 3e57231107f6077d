package com.daldato.launcher.exported;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.style.component.UserGuideActivity;

/**
 * The user guide's pages: each shows its guide image with its title and text under it. On wide
 * screens the text is kept in from the sides by the activity's offset.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final Context context;
    private final UserGuideActivity activity;

    public GuidePagerAdapter(Context context, UserGuideActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return UserGuideActivity.getPageCount(activity);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(context);
        image.setImageResource(UserGuideActivity.getGuideImages(activity)[position]);
        page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f));

        int color = context.getResources().getColor(R.color.user_guide_textcolor);
        int side = UserGuideActivity.isWide(activity) ? UserGuideActivity.getOffset(activity) : 0;
        TextView title = new TextView(context);
        title.setText(UserGuideActivity.getTitles(activity)[position]);
        title.setTextSize(20);
        title.setTextColor(color);
        title.setPadding(side, 0, side, 0);
        page.addView(title);
        TextView info = new TextView(context);
        info.setText(UserGuideActivity.getInfos(activity)[position]);
        info.setTextColor(color);
        info.setPadding(side, 0, side, 0);
        page.addView(info);

        ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
