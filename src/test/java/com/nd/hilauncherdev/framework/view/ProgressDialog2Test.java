package com.nd.hilauncherdev.framework.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialog2Test {

    @Test
    public void runsTaskOffMainThreadAndClosesWhenDone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Thread[] ranOn = new Thread[1];
        final CountDownLatch done = new CountDownLatch(1);
        ProgressDialog2 dialog = new ProgressDialog2(activity, "Loading", new View.OnClickListener() {
            public void onClick(View v) {
                ranOn[0] = Thread.currentThread();
                done.countDown();
            }
        }, true);
        assertTrue(dialog.isShowing());
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), ranOn[0]);
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }
}
