package com.daldato.launcher.style.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    @Test
    public void fourPagesAndTheDotFollowsThePage() {
        ActivityController<UserGuideActivity> controller = Robolectric.buildActivity(UserGuideActivity.class).setup();
        UserGuideActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        PageIndecater dots = (PageIndecater) activity.findViewById(R.id.indecator);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());

        pager.setCurrentItem(2);
        ImageView third = (ImageView) dots.getChildAt(2);
        assertEquals(R.drawable.screen_indicator_current, Shadows.shadowOf(third.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.screen_indicator_other,
                Shadows.shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        activity.finish();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
