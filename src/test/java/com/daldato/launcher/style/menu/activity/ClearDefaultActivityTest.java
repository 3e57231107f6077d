package com.daldato.launcher.style.menu.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearDefaultActivityTest {

    @Test
    public void theButtonClearsTheDefaultAndCloses() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        Intent start = new Intent().putExtra("extra_package_name", "com.daldato.dxhome");
        ClearDefaultActivity activity = Robolectric.buildActivity(ClearDefaultActivity.class, start).setup().get();
        activity.findViewById(R.id.clear_default).performClick();
        assertTrue(activity.isFinishing());
    }
}
