package com.daldato.launcher2.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmengRecommendActivityTest {

    @Test
    public void tabsSwitchBetweenTheTwoPanes() {
        UmengRecommendActivity activity = Robolectric.buildActivity(UmengRecommendActivity.class).setup().get();
        View left = activity.findViewById(R.id.left);
        View right = activity.findViewById(R.id.right);
        assertTrue(left.isSelected());

        right.performClick();
        assertTrue(right.isSelected());
        assertFalse(left.isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.left_ads).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_ads).getVisibility());

        left.performClick();
        assertTrue(left.isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_ads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_ads).getVisibility());
    }
}
