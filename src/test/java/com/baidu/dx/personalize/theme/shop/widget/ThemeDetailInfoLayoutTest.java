package com.baidu.dx.personalize.theme.shop.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeByAuthorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailInfoLayoutTest {

    @Test
    public void authorRowOpensTheAuthorsThemesOnlyWhenAnAuthorIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeDetailInfoLayout layout = new ThemeDetailInfoLayout(activity, null);
        layout.findViewById(R.id.theme_shop_theme_detail_author_layout).performClick();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        ((TextView) layout.findViewById(R.id.theme_shop_theme_detail_author)).setText("Ann");
        layout.findViewById(R.id.theme_shop_theme_detail_author_layout).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeShopV2ThemeByAuthorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Ann", started.getStringExtra("author_name"));
    }
}
