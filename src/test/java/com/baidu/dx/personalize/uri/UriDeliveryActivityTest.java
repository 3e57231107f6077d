package com.baidu.dx.personalize.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class UriDeliveryActivityTest {

    @Test
    public void aThemeDetailLinkOpensThatThemesPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String json = URLEncoder.encode("{\"act\":\"intent.themeshop.theme.detail\",\"resId\":\"7\"}", "utf-8");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zmdxtxwd20150306://" + json));
        shadowOf(app).clearNextStartedActivities();

        UriDeliveryActivity activity = Robolectric.buildActivity(UriDeliveryActivity.class, link).create().get();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeShopV2ThemeDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("themeid"));
        assertTrue(activity.isFinishing());
    }
}
