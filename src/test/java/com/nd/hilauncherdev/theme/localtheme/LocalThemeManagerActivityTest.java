package com.nd.hilauncherdev.theme.localtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The launcher's local theme list: the default theme in use, the "more" tile last, which opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemeManagerActivityTest {

    @Test
    public void theMoreTileOpensTheShop() throws Exception {
        LocalThemeManagerActivity activity = Robolectric.buildActivity(LocalThemeManagerActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.gridView.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        int count = activity.adapter.getCount();
        assertEquals("0", activity.adapter.getTheme(0).id);
        assertEquals(0, activity.currentThemeIndex);
        Shadows.shadowOf(activity).getNextStartedActivity();

        activity.onItemClick(activity.gridView, (View) null, count - 1, 0);

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(true, next.getComponent().getClassName().endsWith("ThemeShopMainActivity")
                || next.getComponent().getClassName().endsWith("PersonalizeActivityGroup"));
    }
}
