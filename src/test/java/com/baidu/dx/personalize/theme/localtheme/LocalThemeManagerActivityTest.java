package com.baidu.dx.personalize.theme.localtheme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.dx.personalize.theme.localmanage.ThemeDetailActivity;

import com.nd.hilauncherdev.theme.config.ThemeConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The local theme list: the default theme first (in use), the "more" tile last; a theme opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemeManagerActivityTest {

    /** The current theme is kept by a process-wide ThemeConfig: the default theme is current here. */
    @Before
    public void defaultThemeIsCurrent() {
        ThemeConfig.getInstance(RuntimeEnvironment.getApplication()).setCurrentThemeId(ThemeConfig.DEFAULT_THEME_ID);
    }

    @Test
    public void theDefaultThemeIsListedAndOpensItsDetail() throws Exception {
        LocalThemeManagerActivity activity = Robolectric.buildActivity(LocalThemeManagerActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.gridView.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.adapter.getCount());
        assertEquals("0", activity.adapter.getTheme(0).id);
        assertEquals(0, activity.usingThemeIndex);

        activity.onItemClick(activity.gridView, (View) null, 0, 0);

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("extra_seleItem_PgkName"));
    }
}
