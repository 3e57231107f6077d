package com.daldato.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewsActivityTest {

    private static final String SNOW = "com.daldato.theme.snow";

    @Test
    public void theGridListsTheBuiltInThemeTheThemeAppsAndMoreAndOpensTheDetails() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = SNOW;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SNOW;
        pm.installPackage(info);
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = SNOW;
        receiver.activityInfo.name = SNOW + ".UnzipReceiver";
        pm.addResolveInfoForIntent(new Intent("com.daldato.theme.action.UNZIP_ASSETS"), receiver);

        ThemePreviewsActivity activity = Robolectric.buildActivity(ThemePreviewsActivity.class).setup().get();
        assertEquals(3, activity.previewGrid.getAdapter().getCount());
        assertEquals(SNOW, activity.previewGrid.getAdapter().getItem(1));

        activity.previewGrid.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridItemClickListener.DETAILS_ACTIVITY, details.getComponent().getClassName());
        assertEquals(SNOW, details.getStringExtra("Theme_details_selected_pkg"));
    }
}
