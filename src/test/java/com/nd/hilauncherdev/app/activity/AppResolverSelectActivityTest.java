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

    @Test
    public void anInstalledRecommendationLeavesTheList() {
        Application app = RuntimeEnvironment.getApplication();
        Intent browse = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://www.google.com"));
        android.content.ComponentName browserName = new android.content.ComponentName("com.example.browser", "com.example.browser.Main");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(browserName);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(browserName, web);
        com.nd.hilauncherdev.app.dockrecommend.DockRecommendDb.createTable(app);
        com.nd.hilauncherdev.launcher.data.db.LauncherDbHelper db = com.nd.hilauncherdev.launcher.data.db.LauncherDbHelper.open(app);
        db.execSQL("INSERT INTO dock_recommend_app VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"com.example.fast", "Fast", 3, "", "http://127.0.0.1/fast.apk", ""});
        db.close();
        AppResolverSelectActivity activity = Robolectric.buildActivity(AppResolverSelectActivity.class,
                new Intent(browse).putExtra("from", "from_dock").putExtra("is_jump_to_browser", false)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_app_list);
        assertEquals(2, list.getAdapter().getCount());

        android.content.pm.PackageInfo fast = new android.content.pm.PackageInfo();
        fast.packageName = "com.example.fast";
        Shadows.shadowOf(app.getPackageManager()).installPackage(fast);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.fast")));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
    }
}
