package com.daldato.launcher.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.daldato.launcher.exported.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DXDownloadProgressListenerImplTest {

    @Test
    public void progressIsShownAndAFailedDownloadTurnsIntoTheErrorNotice() {
        Context context = RuntimeEnvironment.application;
        ShadowNotificationManager nm = Shadows.shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        DXDownloadProgressListenerImpl listener = new DXDownloadProgressListenerImpl();

        listener.onDownloadStart(context, "dxhome.apk", 250, 1000);
        assertNotNull(nm.getNotification(1));
        assertTrue(UpdateHelper.downloading);

        listener.onDownloadComplete(context, "dxhome.apk", false, 0, null, 6);
        assertNull(nm.getNotification(1));
        assertNotNull(nm.getNotification(2));
        assertFalse(UpdateHelper.downloading);
    }
}
