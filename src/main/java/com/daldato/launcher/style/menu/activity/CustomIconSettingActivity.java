/*
 * Edits icon and label appearance for either the app drawer or the desktop, chosen once in
 * onCreate from the boolean extra forwhich, where true means drawer. initViews picks the matching
 * layout and preference ids, seeds their states from DrawerSettings or DeskSettings, and sets
 * pageType to "drawer" or "workspace". That string is then passed to CustomIconHelper and to the
 * label size and label color screens, so they act on the same target. Only the desktop variant has
 * the hide-title switch, which disables the label size and color items while titles are hidden.
 * onResume refreshes the label size summary each time the screen returns to the front.
 */
package com.daldato.launcher.style.menu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.customicon.ChangeAppLabelColorActivity;
import com.daldato.launcher.customicon.ChangeAppLabelSizeActivity;
import com.daldato.launcher.exported.CustomIconHelper;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.IconSizeChooser;
import com.daldato.launcher.exported.StatsReporter;

public class CustomIconSettingActivity extends BaseSettingActivity {

    public DxPreference iconSizePref;

    DxPreference backgroundPref;

    DxPreference titleSizePref;

    DxPreference titleColorPref;

    /**
     * Holds "drawer" or "workspace" and stays null until initViews runs, so initViews must run
     * before any handler that reads it.
     */
    String pageType;

    /**
     * Defaults to false, so a null intent or a missing extra opens the desktop variant.
     */
    private boolean fromDrawer = false;

    /**
     * Key under which pageType is passed to the label size and label color activities.
     */
    String extraKey = "extra_from";

    /**
     * Assigned only in the desktop branch and stays null for the drawer, which is why
     * onPreferenceChange checks it for null before comparing.
     */
    DxPreference hideTitlePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            fromDrawer = intent.getBooleanExtra("forwhich", false);
        }
        initViews();
    }

    protected void initViews() {
        final Resources res = getResources();
        // Index 0 is shown for large icons and index 1 otherwise, so this array needs at least two
        // entries.
        final String[] iconSizeStrings = res.getStringArray(R.array.settings_icon_size_entries);
        if (fromDrawer) {
            setContentView(R.layout.settings_drawer_custom_icon);

            iconSizePref = (DxPreference) findViewById(R.id.pref_drawer_customicon_icon_size);

            backgroundPref = (DxPreference) findViewById(R.id.pref_drawer_customicon_icon_background);

            titleSizePref = (DxPreference) findViewById(R.id.pref_drawer_customicon_title_size);

            titleColorPref = (DxPreference) findViewById(R.id.pref_drawer_customicon_title_color);

            backgroundPref.setChecked(DrawerSettings.hasIconBackground());
            iconSizePref.setSummary(DrawerSettings.isLargeIconSize() ? iconSizeStrings[0] : iconSizeStrings[1]);
            pageType = "drawer";
        } else {
            setContentView(R.layout.settings_desk_custom_icon);
            iconSizePref = (DxPreference) findViewById(R.id.pref_desk_customicon_icon_size);
            backgroundPref = (DxPreference) findViewById(R.id.pref_desk_customicon_icon_background);
            titleSizePref = (DxPreference) findViewById(R.id.pref_desk_customicon_title_size);
            titleColorPref = (DxPreference) findViewById(R.id.pref_desk_customicon_title_color);
            backgroundPref.setChecked(DeskSettings.hasIconBackground());
            iconSizePref.setSummary(DeskSettings.isLargeIconSize() ? iconSizeStrings[0] : iconSizeStrings[1]);
            pageType = "workspace";

            hideTitlePref = (DxPreference) findViewById(R.id.pref_desk_customicon_title_hide_title);
            hideTitlePref.setChecked(DeskSettings.isTitleHidden());
            hideTitlePref.setOnPrefenceChangeListener(this);

            // The initial enabled state follows the stored hidden flag, the same rule
            // onPreferenceChange applies when the switch is toggled later.
            if (DeskSettings.isTitleHidden()) {
                titleColorPref.setEnabled(false);
                titleSizePref.setEnabled(false);
            }
        }

        setTitleText(res.getString(R.string.settings_customicon_group_title));
        // Listeners are attached after both branches, so they work on whichever views the chosen
        // layout supplied.
        backgroundPref.setOnPrefenceChangeListener(this);
        iconSizePref.setOnClickListener(this);
        titleSizePref.setOnClickListener(this);
        titleColorPref.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        Boolean isCustom;
        if (fromDrawer) {
            isCustom = DrawerSettings.isCustomLabelSize();
        } else {
            isCustom = DeskSettings.isCustomLabelSize();
        }
        // Set here rather than in initViews so a size chosen on ChangeAppLabelSizeActivity shows
        // up when the user comes back.
        titleSizePref.setSummary(isCustom ? R.string.change_app_label_size_custom : R.string.change_app_label_size_default);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views are matched with equals against the stored fields rather than by id, because the
        // drawer and desktop layouts use different ids for the same items.
        if (v.equals(iconSizePref)) {

            String[] iconSizeStrings = getResources().getStringArray(R.array.settings_icon_size_entries);
            // The dialog is shown through CustomIconHelper with pageType, so the chosen size
            // applies to the current target.
            IconSizeChooser im = new IconSizeChooser(this, iconSizeStrings);
            if (fromDrawer) {
                StatsReporter.report("drawer", "070501");
            } else {
                StatsReporter.report("workspace", "060501");
            }
            CustomIconHelper.showIconSizeDialog(this, pageType, im);

        } else if (v.equals(titleSizePref)) {
            if (fromDrawer) {
                StatsReporter.report("drawer", "070505");
            } else {
                StatsReporter.report("workspace", "060505");
            }
            Intent intent = new Intent(this, ChangeAppLabelSizeActivity.class);
            intent.putExtra(extraKey, pageType);
            startActivity(intent);
        } else if (v.equals(titleColorPref)) {
            if (fromDrawer) {
                StatsReporter.report("drawer", "070503");
            } else {
                StatsReporter.report("workspace", "060503");
            }
            Intent intent = new Intent(this, ChangeAppLabelColorActivity.class);
            intent.putExtra(extraKey, pageType);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        super.onPreferenceChange(preference, newValue);

        DxPreference settingPref = preference;

        if (hideTitlePref != null && settingPref.equals(hideTitlePref)) {
            // The value is turned into text and read with Boolean.valueOf, so any text other than
            // "true" (in any case) means false. A null newValue would throw at toString.
            boolean hideTitle = Boolean.valueOf(newValue.toString());
            // The setting is saved first, then the dependent items are toggled. CustomIconHelper
            // is always told "workspace" here because only the desktop layout has this switch.
            DeskSettings.setTitleHidden(hideTitle);
            titleColorPref.setEnabled(!hideTitle);
            titleSizePref.setEnabled(!hideTitle);

            CustomIconHelper.setTitleHidden("workspace", hideTitle);
            StatsReporter.report("workspace", "060504");

        } else if (settingPref.equals(backgroundPref)) {
            boolean hasBg = Boolean.valueOf(newValue.toString());
            // The background change goes to CustomIconHelper for the current target, and a stats
            // event is reported under the matching category with its own code.
            if (fromDrawer) {
                CustomIconHelper.setIconBackground("drawer", hasBg);
                StatsReporter.report("drawer", "070502");
            } else {
                CustomIconHelper.setIconBackground("workspace", hasBg);
                StatsReporter.report("workspace", "060502");
            }
        }
    }
}
