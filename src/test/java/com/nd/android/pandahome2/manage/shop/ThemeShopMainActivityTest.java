package com.nd.android.pandahome2.manage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.dx.personalize.PersonalizeActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The theme shop's splash, as the launcher's shortcut opens it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShopMainActivityTest {

    @Test
    public void withoutAnAdvertTheShopOpensAfterTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ThemeShopMainActivity.class).putExtra("isLocalTheme", true);
        ActivityController<ThemeShopMainActivity> controller = Robolectric.buildActivity(ThemeShopMainActivity.class, intent).setup();
        Thread.sleep(500); // the advert query runs on a pool thread; there is no advert
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalizeActivityGroup.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isLocalTheme", false));
        assertTrue(controller.get().isFinishing());
    }
}
