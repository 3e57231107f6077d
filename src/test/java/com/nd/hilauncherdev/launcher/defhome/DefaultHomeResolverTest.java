package com.nd.hilauncherdev.launcher.defhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultHomeResolverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    private void addHome(String pkg, String cls) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(homeIntent(), info);
    }

    @Test
    public void ourHomeCountsAsDefaultOnlyWhenTheHomeIntentResolvesToIt() {
        addHome("com.other.home", "com.other.home.Home");
        assertFalse(new DefaultHomeResolver(context).isDefaultHome());

        shadowOf(context.getPackageManager()).removeResolveInfosForIntent(homeIntent(), "com.other.home");
        addHome(context.getPackageName(), "com.nd.hilauncherdev.launcher.Launcher");
        DefaultHomeResolver resolver = new DefaultHomeResolver(context);
        assertTrue(resolver.isDefaultHome());
        assertEquals(0, resolver.getPreferredPackageIndex());
    }
}
