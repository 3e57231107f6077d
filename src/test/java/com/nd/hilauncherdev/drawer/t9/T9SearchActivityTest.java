package com.nd.hilauncherdev.drawer.t9;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Typing an app's letters on the keypad shows it among the results. */
@RunWith(RobolectricTestRunner.class)
public class T9SearchActivityTest {

    @Test
    public void theKeysOfAnAppsNameFindIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.notes";
        info.activityInfo.name = "com.example.notes.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.notes";
        info.nonLocalizedLabel = "Notes";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        T9SearchActivity activity = Robolectric.buildActivity(T9SearchActivity.class).setup().get();
        T9Keyboard keyboard = (T9Keyboard) activity.findViewById(R.id.keyboard);
        View results = activity.findViewById(R.id.resultView);

        // N-O-T = 6 6 8
        for (String key : new String[] {"6", "6", "8"}) {
            keyboard.findViewWithTag(key).performClick();
        }
        for (int i = 0; i < 100 && results.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noMatchLayout).getVisibility());
    }
}
