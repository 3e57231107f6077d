package com.nd.hilauncherdev.widget.systemtoggler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.widget.systemtoggler.view.SystemSwitchWidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SystemSwitchWidgetTest {

    @Test
    public void switchChangedElsewhereRedrawsTheWidgetTiles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemSwitchWidget widget = new SystemSwitchWidget(activity);
        SystemSwitchWidgetView view = new SystemSwitchWidgetView(activity);
        view.setId(R.id.list_item_text);
        widget.addView(view);
        widget.onFinishInflate();
        activity.setContentView(widget);
        ShadowLooper.idleMainLooper();
        assertEquals(6, view.getChildCount());
        View wifiTile = view.getChildAt(3);

        activity.sendBroadcast(new Intent(SystemToggler.TOGGLE_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals(6, view.getChildCount());
        assertNotSame(wifiTile, view.getChildAt(3));
    }

    @Test
    public void brightnessTileTurnsAutomaticBrightnessOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        SystemSwitchWidget widget = new SystemSwitchWidget(activity);
        SystemSwitchWidgetView view = new SystemSwitchWidgetView(activity);
        view.setId(R.id.list_item_text);
        widget.addView(view);
        widget.onFinishInflate();
        activity.setContentView(widget);
        ShadowLooper.idleMainLooper();

        ((ViewGroup) view.getChildAt(4)).getChildAt(0).performClick();

        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(
                activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }
}
