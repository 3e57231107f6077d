package com.nd.hilauncherdev.menu.topmenu.view;

import static org.junit.Assert.assertFalse;

import com.nd.hilauncherdev.kitset.config.PreferenceHelper;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopMenuContentLayoutTest {

    @After
    public void stopAnimations() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    @Test
    public void aNewUserParticipateBroadcastClearsTheNewUserFlag() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        SharedPreferences prefs = new PreferenceHelper().getPreferences(launcher);
        prefs.edit().putBoolean("key_new_user_participated", true).commit();

        launcher.sendBroadcast(new Intent("new_user_participate_action"));
        ShadowLooper.idleMainLooper();

        assertFalse(prefs.getBoolean("key_new_user_participated", true));
    }
}
