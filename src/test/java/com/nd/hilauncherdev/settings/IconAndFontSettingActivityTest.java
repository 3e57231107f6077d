package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IconAndFontSettingActivityTest {
    @Before
    public void resetSettings() {
        ReflectionHelpers.setStaticField(LauncherSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(LauncherSettings.class, "prefs", null);
        ReflectionHelpers.setStaticField(com.nd.hilauncherdev.datamodel.LauncherGlobals.class, "launcher", null);
    }

    @Test
    public void theIconMaskSwitchIsStoredAndShown() {
        IconAndFontSettingActivity activity = Robolectric.setupActivity(IconAndFontSettingActivity.class);
        android.preference.CheckBoxPreference mask = (android.preference.CheckBoxPreference) activity.findPreference("settings_personal_icon_mask_switch");
        boolean flipped = !LauncherSettings.getInstance().isIconMaskEnabled();

        assertFalse(activity.onPreferenceChange(mask, flipped));
        assertEquals(flipped, LauncherSettings.getInstance().isIconMaskEnabled());
        assertEquals(flipped, mask.isChecked());
    }

    @Test
    public void theIconSizeDialogOffersTheCustomSizeAndShowsItsSeekBar() {
        IconAndFontSettingActivity activity = Robolectric.setupActivity(IconAndFontSettingActivity.class);
        android.widget.ListView settings = activity.getListView();
        int row = activity.findPreference("settings_app_icon_size_key").getOrder() + 1;
        settings.performItemClick(null, row, row);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView sizes = (android.widget.ListView) dialog.findViewById(com.daldato.dxhome.R.id.setting_screen_effects_layout_listview);
        android.view.View panel = (android.view.View) sizes.getParent();
        panel.measure(android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1200, android.view.View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 600, 1200);

        int custom = -1;
        for (int i = 0; i < sizes.getChildCount(); i++) {
            android.widget.TextView label = (android.widget.TextView) sizes.getChildAt(i).findViewById(com.daldato.dxhome.R.id.setting_screen_effects_text);
            if ("Custom".contentEquals(label.getText())) custom = i;
        }
        assertTrue(custom >= 0);
        sizes.performItemClick(sizes.getChildAt(custom), custom, custom);
        android.view.ViewGroup root = (android.view.ViewGroup) panel;
        assertEquals(android.view.View.VISIBLE, root.getChildAt(root.getChildCount() - 2).getVisibility());
    }
}
