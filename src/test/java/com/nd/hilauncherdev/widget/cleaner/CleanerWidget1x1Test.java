package com.nd.hilauncherdev.widget.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.advert.AdManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.myphone.mycleaner.MyCleanerActivity;
import com.solvelia.ad.AdvertSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class CleanerWidget1x1Test {

    private static CleanerWidget1x1 widgetIn(Activity activity) {
        CleanerWidget1x1 widget = (CleanerWidget1x1) LayoutInflater.from(activity).inflate(R.layout.widget_cleaner_1x1, null);
        activity.setContentView(widget);
        ShadowLooper.idleMainLooper();
        return widget;
    }

    @Test
    public void tapCleansScansAndShowsResultThatHidesItself() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanerWidget1x1 widget = widgetIn(activity);
        widget.performClick();
        // the clean runs on its own thread, then the circle turns until the result shows
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(widget.isEnabled());
        assertEquals(View.INVISIBLE, widget.scanImage.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView release = (TextView) dialog.findViewById(R.id.view_onkeycleaner_result_result_release);
        assertTrue(release.getText().toString().contains("MB"));
        // a light clean's result goes by itself after 8 s
        ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deepCleanOfferOpensTheCleanerAndClosesTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanerController controller = new CleanerController(activity, new android.os.Handler());
        controller.startClean(40, 1);
        controller.showResult(0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.view_onkeycleaner_result_dept_go).performClick();
        Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MyCleanerActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void advertClickIsCountedUnderTheAdvertIdItsShowUses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertSDKManager.AdvertInfo advert = new AdvertSDKManager.AdvertInfo();
        advert.id = 7;
        advert.sourceId = 3;
        advert.name = "Ad";
        AdManager.getInstance().cacheAdvert(activity, 40, advert);
        CleanerController controller = new CleanerController(activity, new android.os.Handler());
        controller.startClean(40, 1);
        controller.showResult(0, 0);
        AdManager.getInstance().cacheAdvert(activity, 40, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_onkeycleaner_result_ad).performClick();
        assertEquals(1, StatisticsReporter.getCount(activity, "46030001:click:0:7:1"));
    }

    @Test
    public void cleanElsewhereMarksWidgetAndDismissesShownResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanerWidget1x1 widget = widgetIn(activity);
        widget.controller.showResult(0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        widget.controller.setResultVisible(true);
        activity.sendBroadcast(new Intent("com.nd.pandahome.cleaner"));
        ShadowLooper.idleMainLooper();
        assertTrue(widget.refreshPending);
        assertFalse(dialog.isShowing());
    }
}
