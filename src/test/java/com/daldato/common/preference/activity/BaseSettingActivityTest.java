package com.daldato.common.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.OnPreferenceChangeListener;
import com.daldato.launcher.exported.PreferenceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseSettingActivityTest {
    private Object changed;

    @Test
    public void switchRowFlipsAndReportsItsState() {
        BaseSettingActivity activity = Robolectric.buildActivity(BaseSettingActivity.class).create().get();
        activity.initViews();
        activity.setTitleText("Desktop");
        PreferenceItem item = new PreferenceItem();
        item.type = "switch";
        item.name = "Loop screens";
        item.changeListener = new OnPreferenceChangeListener() {
            @Override
            public void onPreferenceChange(DxPreference preference, Object newValue) {
                changed = newValue;
            }
        };
        activity.addPreferences(Arrays.asList(item));

        LinearLayout group = (LinearLayout) activity.findViewById(R.id.grounp1);
        assertEquals(2, group.getChildCount()); // the row and its divider
        DxPreference row = (DxPreference) group.getChildAt(0);
        assertEquals("Loop screens", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Desktop", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        assertFalse(row.isChecked());
        row.performClick();
        assertTrue(row.isChecked());
        assertEquals(Boolean.TRUE, changed);
        assertEquals("On", ((TextView) row.findViewById(R.id.toggle)).getText().toString());
    }

    @Test
    public void disabledRowIgnoresClicks() {
        BaseSettingActivity activity = Robolectric.buildActivity(BaseSettingActivity.class).create().get();
        activity.initViews();
        PreferenceItem item = new PreferenceItem();
        item.type = "switch";
        activity.addPreferences(Arrays.asList(item));
        DxPreference row = (DxPreference) ((LinearLayout) activity.findViewById(R.id.grounp1)).getChildAt(0);
        row.setEnabled(false);
        assertFalse(row.performClick());
        assertFalse(row.isChecked());
    }
}
