/*
 * Shows the user guide as a swipeable ViewPager of image pages with a dot indicator. onCreate
 * works out the wide-screen offset, loads the titles and descriptions, and wires a
 * GuidePagerAdapter and a GuidePageChangeListener that are both given this activity. finish always
 * reports RESULT_OK, and onDestroy empties and drops the indicator and the pager.
 */
package com.daldato.launcher.style.component;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.GuidePageChangeListener;
import com.daldato.launcher.exported.GuidePagerAdapter;
import com.daldato.launcher.exported.ScreenUtils;

public class UserGuideActivity extends Activity{
    private final int[] guideImages = {
            R.drawable.user_guide_1,
            R.drawable.user_guide_2,
            R.drawable.user_guide_3,
            R.drawable.user_guide_4
    };

    /**
     * Stay null until onCreate loads them, so the accessors return null before that.
     */
    private String[] titles = null;
    private String[] infos = null;

    /**
     * Sizes the indicator and matches the four drawables in guideImages.
     */
    private int pageCount = 4;
    private PageIndecater indicator;
    private boolean firstStart = false;
    private ViewPager pager = null;
    private boolean wide = false;
    private int offset = 0;

    // Accessors used by the pager adapter and the page change listener
    public static int getPageCount(UserGuideActivity activity) {
        return activity.pageCount;
    }

    public static PageIndecater getIndicator(UserGuideActivity activity) {
        return activity.indicator;
    }

    public static int[] getGuideImages(UserGuideActivity activity) {
        return activity.guideImages;
    }

    public static boolean isWide(UserGuideActivity activity) {
        return activity.wide;
    }

    public static int getOffset(UserGuideActivity activity) {
        return activity.offset;
    }

    public static String[] getTitles(UserGuideActivity activity) {
        return activity.titles;
    }

    public static String[] getInfos(UserGuideActivity activity) {
        return activity.infos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_guide);

        int screenWidth = ScreenUtils.getScreenWidth();
        // Only screens wider than 480 get the wide layout. The offset scales 68 per 480 to the
        // screen width and halves it with integer division, so a 720 wide screen gives
        // 720*68/480/2 = 51.
        if (screenWidth > 480) {
            wide = true;
            offset = screenWidth * 68 / 480 / 2;
        }

        firstStart = getIntent().getBooleanExtra("extra_first_start", false);

        // Loaded before the adapter and listener are attached, so the accessors return filled
        // arrays by the time those objects exist.
        titles = getResources().getStringArray(R.array.userGuiderTitle);
        infos = getResources().getStringArray(R.array.userGuiderInfo);

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new GuidePagerAdapter(this, this));

        indicator = (PageIndecater)findViewById(R.id.indecator);
        // Builds four dots and highlights the first, matching the pager's starting page.
        indicator.setPageCount(pageCount);

        pager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public void finish() {
        // A back press also ends up in finish, so the caller sees RESULT_OK however the guide is
        // left.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        // The null checks skip cleanup for views that were never found, and clearing the fields
        // lets a repeated call pass through.
        if (indicator != null) {
            indicator.clear();
            indicator = null;
        }

        if (pager != null) {
            pager.removeAllViews();
            pager = null;
        }

        super.onDestroy();
    }
}
