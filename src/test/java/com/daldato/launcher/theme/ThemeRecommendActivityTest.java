package com.daldato.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** A tap on an installed recommended theme opens the theme details on that theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRecommendActivityTest {
    @Test
    public void installedThemeOpensItsDetails() {
        ReflectionHelpers.setStaticField(ThemeRecommendActivity.class, "themeImages",
                new ArrayList(Arrays.asList(new ColorDrawable(0xff00ff00))));
        ReflectionHelpers.setStaticField(ThemeRecommendActivity.class, "packageNames",
                new ArrayList(Arrays.asList("default")));
        ThemeRecommendActivity activity = Robolectric.buildActivity(ThemeRecommendActivity.class).setup().get();
        View tile = new View(activity);
        tile.setTag("default");

        activity.onClick(tile);

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("default", details.getStringExtra("Theme_details_selected_pkg"));
    }
}
