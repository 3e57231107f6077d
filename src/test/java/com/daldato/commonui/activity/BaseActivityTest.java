package com.daldato.commonui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.daldato.launcher.exported.LifecycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void addedCallbackHearsTheLaterSteps() throws Exception {
        final Set<String> steps = ConcurrentHashMap.newKeySet();
        final CountDownLatch latch = new CountDownLatch(2);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().addCallback(new LifecycleCallback() {
            public void onCreate(Activity a, Bundle b) { steps.add("create"); latch.countDown(); }
            public void onStart(Activity a) { steps.add("start"); latch.countDown(); }
            public void onRestart(Activity a) { steps.add("restart"); }
            public void onResume(Activity a) { }
            public void onPause(Activity a) { }
            public void onStop(Activity a) { }
            public void onDestroy(Activity a) { }
        });
        controller.create().start();
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        assertTrue(steps.contains("create") && steps.contains("start") && !steps.contains("restart"));
    }
}
