package com.daldato.launcher.quicksettings;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.WidgetModel;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsViewTest {

    @Test
    public void aDrawerAppOffersHideButNoDeleteAndItsDetailsOpen() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        final int[] closed = {0};
        DragHost host = new DragHost() {
            @Override
            public void dismissPopup() {
                closed[0]++;
            }
        };
        ItemInfo item = new ItemInfo();
        item.container = "drawer";
        item.model = new WidgetModel();
        item.model.kind = "app";
        item.model.component = new ComponentName("com.example.mail", "com.example.mail.Main");

        QuickSettingsView view = QuickSettingsView.fromXML(RuntimeEnvironment.getApplication());
        view.show(host, new Rect(0, 0, 10, 10), true, item);

        assertEquals(View.VISIBLE, view.findViewById("button_hide".hashCode()).getVisibility());
        assertEquals(View.GONE, view.findViewById("button_del".hashCode()).getVisibility());
        assertEquals(View.GONE, view.findViewById("button_zoom".hashCode()).getVisibility());

        view.findViewById("button_detail".hashCode()).performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.example.mail", started.getDataString());
        assertEquals(1, closed[0]);
    }
}
