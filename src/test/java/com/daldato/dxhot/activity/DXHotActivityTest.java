package com.daldato.dxhot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DXHotActivityTest {

    @Test
    public void backOnTheFirstPageGoesToTheLauncher() {
        DXHotActivity activity = Robolectric.buildActivity(DXHotActivity.class).setup().get();

        assertEquals(0, activity.getWebFragment().getBackStackCount());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals("com.daldato.dxlauncher.activity.Launcher", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
