package com.daldato.launcher.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlotShareActivityTest {

    @Test
    public void installedAppsComeAfterTheMissingOnesAndShareThePicture() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);

        Uri picture = Uri.parse("file:///sdcard/slot.png");
        Intent start = new Intent().putExtra("win", true).putExtra("imageUri", picture);
        SlotShareActivity activity = Robolectric.buildActivity(SlotShareActivity.class, start).setup().get();

        assertEquals("WeChat moments", activity.textViews[0].getText().toString());
        assertFalse(activity.textViews[0].isEnabled());
        assertEquals("Sina Weibo", activity.textViews[3].getText().toString());
        assertTrue(activity.textViews[3].isEnabled());

        activity.textViews[3].performClick();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.sina.weibo", shared.getPackage());
        assertEquals(picture, shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
