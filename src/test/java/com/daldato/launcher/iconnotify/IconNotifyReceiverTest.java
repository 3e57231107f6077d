package com.daldato.launcher.iconnotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.daldato.launcher.exported.IconNotifyManager;
import com.daldato.launcher.exported.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconNotifyReceiverTest {

    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");

    private static void send(String action, Integer type, Integer overlay) throws InterruptedException {
        Intent intent = new Intent("com.daldato.launcher." + action).putExtra("extra_component", MAIL);
        if (type != null) intent.putExtra("extra_righttop_type", type);
        if (overlay != null) intent.putExtra("extra_overlay_extras", overlay);
        new IconNotifyReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        final CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    @Test
    public void badgesAreShownAndCleanedByType() throws InterruptedException {
        IconNotifyManager manager = IconNotifyManager.getInstance();
        send("ACTION_SHOW_RIGHTTOP", 2, null);
        send("ACTION_SHOW_RIGHTTOP", 1, 3);
        assertTrue(manager.hasRightTop(MAIL));
        assertEquals(3, manager.getOverlay(MAIL));

        send("ACTION_CLEAN_RIGHTTOP", 1, null);
        assertEquals(0, manager.getOverlay(MAIL));
        assertTrue(manager.hasRightTop(MAIL));

        send("ACTION_CLEAN_RIGHTTOP", null, null);
        assertFalse(manager.hasRightTop(MAIL));
    }

    @Test
    public void anOverlayOfZeroShowsNothing() throws InterruptedException {
        send("ACTION_SHOW_RIGHTTOP", 1, 0);
        assertEquals(0, IconNotifyManager.getInstance().getOverlay(MAIL));
    }
}
