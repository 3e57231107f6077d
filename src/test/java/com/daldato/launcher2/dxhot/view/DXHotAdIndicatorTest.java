package com.daldato.launcher2.dxhot.view;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.daldato.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DXHotAdIndicatorTest {

    private static int dot(DXHotAdIndicator indicator, int index) {
        return Shadows.shadowOf(((ImageView) indicator.getChildAt(index)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void onlyTheSelectedAdShowsTheSelectedDot() {
        DXHotAdIndicator indicator = new DXHotAdIndicator(RuntimeEnvironment.getApplication());
        indicator.initDots(3, 1);
        indicator.selectDot(2);
        assertEquals(3, indicator.getChildCount());
        assertEquals(2, indicator.getCurrentPos());
        assertEquals(R.drawable.dx_hot_dot_normal, dot(indicator, 1));
        assertEquals(R.drawable.dx_hot_dot_selected, dot(indicator, 2));
    }
}
