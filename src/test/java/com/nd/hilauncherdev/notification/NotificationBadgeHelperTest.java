package com.nd.hilauncherdev.notification;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeHelperTest {

    @Test
    public void openingAnAppClearsTheCountOnItsIcon() {
        ShortcutInfo phone = new ShortcutInfo();
        phone.badge = 3;
        View icon = new View(RuntimeEnvironment.getApplication());
        icon.setTag(phone);

        NotificationBadgeHelper.onClick(icon);

        assertEquals(0, phone.badge);
    }
}
