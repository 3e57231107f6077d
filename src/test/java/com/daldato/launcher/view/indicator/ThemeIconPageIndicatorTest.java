package com.daldato.launcher.view.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;

import com.daldato.launcher.view.container.workspace.SmoothPagedView;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeIconPageIndicatorTest {

    @Test
    public void theDotOfThePageShownMovesWithThePage() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        SmoothPagedView pages = new SmoothPagedView(RuntimeEnvironment.getApplication(), null) {
        };
        for (int i = 0; i < 3; i++) {
            pages.addView(new View(pages.getContext()));
        }
        ThemeIconPageIndicator indicator = new ThemeIconPageIndicator(RuntimeEnvironment.getApplication());
        indicator.onFinishInflate();
        indicator.setViewPager(pages);
        assertEquals(3, indicator.getChildCount());

        pages.setCurrentPage(2);

        assertEquals(2, ThemeIconPageIndicator.getCurrentScreen(indicator));
        assertSame(ThemeIconPageIndicator.getInactiveDrawable(indicator), ((ImageView) indicator.getChildAt(0)).getDrawable());
        assertNotSame(ThemeIconPageIndicator.getInactiveDrawable(indicator), ((ImageView) indicator.getChildAt(2)).getDrawable());
    }
}
