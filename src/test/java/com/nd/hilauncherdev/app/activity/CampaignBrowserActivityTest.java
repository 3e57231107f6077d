package com.nd.hilauncherdev.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The campaign browser's panels as the network comes and goes. */
@RunWith(RobolectricTestRunner.class)
public class CampaignBrowserActivityTest {

    @Test
    public void theInAppPanelComesBackWithTheNetwork() throws Exception {
        ActivityController<CampaignBrowserActivity> controller = Robolectric.buildActivity(CampaignBrowserActivity.class,
                new Intent().putExtra("open_inapp", "mail")).setup();
        CampaignBrowserActivity activity = controller.get();
        BackgroundWork.settle();
        View inApp = activity.findViewById(R.id.launcher_navigation_pandahome_inapp);
        assertEquals(View.VISIBLE, inApp.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.launcher_navigation_pandahome_browser_home).performClick();
        assertEquals(View.GONE, inApp.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        controller.pause().resume();
        assertEquals(View.VISIBLE, inApp.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.launcher_navigation_pandahome_browser).getVisibility());
        controller.pause().stop().destroy();
    }
}
