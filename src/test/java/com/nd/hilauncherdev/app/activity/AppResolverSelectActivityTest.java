package com.nd.hilauncherdev.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The chooser lists every app that handles the intent and starts the one picked. */
@RunWith(RobolectricTestRunner.class)
public class AppResolverSelectActivityTest {

    private static void dialer(Application app, String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Dial";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), info);
    }

    @Test
    public void listsTheHandlersAndStartsThePickedOne() {
        Application app = RuntimeEnvironment.getApplication();
        dialer(app, "com.example.dialb", "Dialer B");
        dialer(app, "com.example.diala", "Dialer A");
        AppResolverSelectActivity activity = Robolectric.buildActivity(AppResolverSelectActivity.class,
                new Intent(Intent.ACTION_DIAL).putExtra("from", "from_nav")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_app_list);
        assertFalse(activity.isFinishing());
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.diala.Dial", started.getComponent().getClassName());
    }
}
