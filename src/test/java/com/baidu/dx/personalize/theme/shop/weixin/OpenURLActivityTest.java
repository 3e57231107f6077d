package com.baidu.dx.personalize.theme.shop.weixin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.eventplan.EventPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A shop link shared to WeChat, opened in the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OpenURLActivityTest {

    private Intent open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OpenURLActivity.class).putExtra("openThemeUrl", url)
                .putExtra("isSplashBg", false);
        Robolectric.buildActivity(OpenURLActivity.class, intent).setup();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aThemeLinkOpensTheThemesPage() {
        Intent started = open("http://shop.example/share?themeid=77");

        assertEquals(ThemeShopV2ThemeDetailNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("themeid"));
    }

    @Test
    public void anEventLinkOpensTheEventWithItsDecodedAddress() {
        Intent started = open("http://shop.example/share?action=eventplan&type=2&title=Spring"
                + "&posturl=http%253A%252F%252Fshop.example%252Fplan");

        assertEquals(EventPlanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("evenPlanType", 0));
        assertEquals("http://shop.example/plan", started.getStringExtra("evenPlanPostUrl"));
    }
}
