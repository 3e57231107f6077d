package com.nd.hilauncherdev.launcher.search.inapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InappManagerTest {

    @Test
    public void phoneResultsHoldTheMatchingAppsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.maps";
        ri.activityInfo.name = "com.example.maps.Main";
        ri.activityInfo.applicationInfo = context.getApplicationInfo();
        ri.nonLocalizedLabel = "City Maps";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);

        InappData data = new InappManager().search(context, "maps");

        assertEquals("maps", data.keyword);
        assertEquals(1, data.items.size());
        assertEquals(SearchResultItem.TYPE_APP, ((SearchResultItem) data.items.get(0)).type);
        assertEquals(0, data.videos.length);
    }
}
