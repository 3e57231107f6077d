package com.baidu.dx.personalize.theme.shop.shop3.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {

    @Test
    public void progressNoticeIsPostedAndCancelledById() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        DownloadNotifier.showProgress(context, 42, "Blue theme", "http://x/blue.apt", null, 30);
        assertEquals(1, Shadows.shadowOf(nm).size());
        assertTrue(DownloadNotifier.notifiedIds.contains(42));

        DownloadNotifier.cancelNotification(context, 42);
        assertEquals(0, Shadows.shadowOf(nm).size());
        assertFalse(DownloadNotifier.notifiedIds.contains(42));
    }
}
