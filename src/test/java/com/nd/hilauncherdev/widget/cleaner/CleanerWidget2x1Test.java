package com.nd.hilauncherdev.widget.cleaner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CleanerWidget2x1Test {

    @Test
    public void showsMemoryInUseAndTapCleansThenShowsResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanerWidget2x1 widget = (CleanerWidget2x1) LayoutInflater.from(activity).inflate(R.layout.widget_cleaner_2x1, null);
        activity.setContentView(widget);
        ShadowLooper.idleMainLooper();
        assertTrue(widget.percentTv.getText().toString().endsWith("%"));

        widget.circleLayout.performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.view_onkeycleaner_result_result_release));
    }

    @Test
    public void aRemovedWidgetShowsNoCleanResultTwoMinutesLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        View widget = LayoutInflater.from(activity).inflate(R.layout.widget_cleaner_2x1, screen, false);
        screen.addView(widget);
        ShadowLooper.idleMainLooper();
        screen.removeView(widget);

        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);

        assertNull(ShadowDialog.getLatestDialog());
    }
}
