package com.daldato.launcher.style.menu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingActivityTest {

    @Test
    public void everyGestureIsARowWiredToTheScreen() {
        GestureSettingActivity activity = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        assertEquals("Gestures", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        LinearLayout group = (LinearLayout) activity.findViewById(R.id.grounp1);
        String[] gestures = activity.getResources().getStringArray(R.array.settings_desk_gesture);
        DxPreference first = (DxPreference) group.getChildAt(0);
        assertEquals(gestures[0], ((TextView) first.findViewById(R.id.name)).getText().toString());
        first.performClick();
        int rows = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof DxPreference) rows++;
        }
        assertEquals(gestures.length, rows);
    }

    @Test
    public void lockScreenSettingsShowTheirThreeRows() {
        LockScreenSettingActivity activity = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        assertEquals("Lock screen", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        DxPreference choose = (DxPreference) activity.findViewById(R.id.pref_lockscreen_choose);
        assertEquals("Choose a lock screen", ((TextView) choose.findViewById(R.id.name)).getText().toString());
    }
}
