/*
 * The main desktop settings page. onCreate wires every item to this activity and fills in
 * summaries from the current state: the snap effect title, the main screen label, the grid size
 * entry and the dockbar icon count, plus the states of the screen and dockbar loop switches.
 * Clicks open ChoiceDialogs whose selections are handled by separate listener classes given this
 * activity. The custom icon item opens CustomIconSettingActivity in its desktop variant. Switch
 * changes are saved to DeskSettings or DockbarConfig and announced with an inner broadcast, and
 * each handled click or switch reports a stats event under "workspace".
 */
package com.daldato.launcher.style.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.exported.CountXyListener;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DockbarConfig;
import com.daldato.launcher.exported.DockbarNumListener;
import com.daldato.launcher.exported.DeviceCompat;
import com.daldato.launcher.exported.InnerIntentFactory;
import com.daldato.launcher.exported.LauncherStateCache;
import com.daldato.launcher.exported.MainScreenDialogListener;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.SnapEffectItem;
import com.daldato.launcher.exported.SnapEffectSelectListener;
import com.daldato.launcher.exported.StatsReporter;

import java.util.Arrays;
import java.util.LinkedList;

public class DeskSettingActivity extends BaseSettingActivity {
    private DxPreference circleSwitcherPref;

    private DxPreference dockbarSwitcherPref;

    /**
     * Static bridge that lets code outside this class reach the private getScreenName for a given
     * activity instance.
     */
    public static String getScreenNameFor(DeskSettingActivity activity, int index) {
        return activity.getScreenName(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_desk);
        setTitleText(getResources().getString(R.string.settings_item_desk));

        circleSwitcherPref = (DxPreference) findViewById(R.id.pref_desk_screen_circle_switcher);
        circleSwitcherPref.setOnPrefenceChangeListener(this);
        circleSwitcherPref.setChecked(DeskSettings.isScreenLoopEnabled());

        dockbarSwitcherPref = (DxPreference) findViewById(R.id.pref_desk_dockbar_circle_switcher);
        dockbarSwitcherPref.setOnPrefenceChangeListener(this);
        dockbarSwitcherPref.setChecked(DockbarConfig.isLoopEnabled());

        final DxPreference customIconSettigns = (DxPreference) findViewById(R.id.pref_desk_custom_icon_settings);
        customIconSettigns.setOnClickListener(this);

        DxPreference snapEffect = (DxPreference) findViewById(R.id.pref_desk_screen_snap_effect);
        snapEffect.setOnClickListener(this);

        // summary of snap effect item
        LinkedList<SnapEffectItem> effectItems = new LinkedList<SnapEffectItem>();
        // Fills the passed list with the available effects, in the order the dialog later uses.
        LauncherStateCache.loadSnapEffects(effectItems);
        LinkedList<String> entries = new LinkedList<String>();
        String effect = DeviceCompat.getCurrentSnapEffect();
        // Stops at the first item whose key equals the current effect and uses its title as the
        // summary. If no key matches, the summary keeps whatever the layout set.
        for (int i = 0; i < effectItems.size(); i++) {
            SnapEffectItem item = effectItems.get(i);
            entries.add(item.getTitle());
            if (item.getKey().equals(effect)) {
                snapEffect.setSummary(item.getTitle());
                break;
            }
        }

        final DxPreference mainScreen = (DxPreference) findViewById(R.id.pref_desk_screen_main_screen);
        mainScreen.setOnClickListener(this);
        // The stored main screen index is turned into a label; with the "%d" format, index 0 is
        // shown as "1st".
        mainScreen.setSummary(getScreenName(DeskSettings.getMainScreen()));

        final DxPreference countXyPref = (DxPreference) findViewById(R.id.pref_desk_countxy_settings);
        countXyPref.setOnClickListener(this);
        // getCountXyIndex returns 0 for any unlisted size, so the summary then shows the first
        // entry.
        int index = getCountXyIndex(DeskSettings.getCountX(), DeskSettings.getCountY());
        String[] items = getResources().getStringArray(R.array.settings_desk_countxy_entries);
        countXyPref.setSummary(items[index]);

        DxPreference dockbarNumPref = (DxPreference) findViewById(R.id.pref_desk_dockbar_num);
        dockbarNumPref.setOnClickListener(this);
        int dockbarNum = DockbarConfig.getIconCount();
        dockbarNumPref.setSummary(String.valueOf(dockbarNum));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pref_desk_screen_snap_effect: {
                showSnapEffectDialog();
                StatsReporter.report("workspace", "060200");
                break;
            }
            case R.id.pref_desk_screen_main_screen: {
                showMainScreenDialog();
                StatsReporter.report("workspace", "060300");
                break;
            }
            case R.id.pref_desk_countxy_settings: {
                showCountXyDialog();
                StatsReporter.report("workspace", "060400");
                break;
            }
            case R.id.pref_desk_custom_icon_settings: {
                Intent intent = new Intent(this, CustomIconSettingActivity.class);
                // false selects the desktop variant of CustomIconSettingActivity, which includes
                // the hide-title switch.
                intent.putExtra("forwhich", false);
                ActivityLauncher.start(this, intent);
                StatsReporter.report("workspace", "060500");
                break;
            }
            case R.id.pref_desk_dockbar_num: {
                showDockbarNumDialog();
                StatsReporter.report("workspace", "060600");
                break;
            }
            default:
                break;
        }
    }

    private void showDockbarNumDialog() {
        String[] items = getResources().getStringArray(R.array.settings_dockbar_number_entries);
        int cur = DockbarConfig.getIconCount();
        // The icon count is 1-based and the list is 0-based, so a count of 4 preselects the entry
        // at index 3. This relies on the entries listing counts in order starting at 1.
        ChoiceDialog dialog = new ChoiceDialog(this, Arrays.asList(items), cur - 1, new DockbarNumListener(this));
        dialog.setTitle(R.string.settings_desk_dockbar_dialog_title);
        dialog.show();

    }

    private void showSnapEffectDialog() {
        LinkedList<SnapEffectItem> effectItems = new LinkedList<SnapEffectItem>();
        LauncherStateCache.loadSnapEffects(effectItems);
        LinkedList<String> entries = new LinkedList<String>();
        String effect = DeviceCompat.getCurrentSnapEffect();
        // Starts at 0, so the first effect is preselected when no key matches. The loop does not
        // break, so if several keys matched, the last one would win.
        int index = 0;
        for (int i = 0; i < effectItems.size(); i++) {
            SnapEffectItem item = effectItems.get(i);
            entries.add(item.getTitle());
            if (item.getKey().equals(effect)) {
                index = i;
            }
        }
        // The titles are copied into an array in the same order as effectItems, so an index chosen
        // in the dialog points to the same position in both.
        String[] items = new String[effectItems.size()];
        entries.toArray(items);

        ChoiceDialog dialog = new ChoiceDialog(this, entries, index, new SnapEffectSelectListener(this, effectItems, items));
        dialog.setTitle(R.string.effect_snap_screen);
        dialog.show();

    }

    private void showMainScreenDialog() {
        int screenCount = DeskSettings.getScreenCount();
        String[] items = new String[screenCount];
        for (int i = 0; i < screenCount; i++) {
            items[i] = getScreenName(i);
        }

        // The stored main screen index is used directly as the preselected row, since items are
        // built in screen-index order.
        ChoiceDialog dialog = new ChoiceDialog(this, Arrays.asList(items), DeskSettings.getMainScreen(), new MainScreenDialogListener(this));
        dialog.setTitle(R.string.settings_desk_screen_main_screen);
        dialog.show();

    }

    private String getScreenName(int index) {
        String screenNumFormat = getText(R.string.pref_home_screen_num_format).toString();
        String screenNum;
        if (screenNumFormat.equals("%d")) {
            switch (index + 1) {
                case 1:
                    screenNum = "1st";
                    break;
                case 2:
                    screenNum = "2nd";
                    break;
                case 3:
                    screenNum = "3rd";
                    break;
                default:
                    screenNum = (index + 1) + "th";
            }
        } else {
            screenNum = String.format(screenNumFormat, index + 1);
        }
        return screenNum;
    }

    // Maps the workspace grid size to its entry in settings_desk_countxy_entries
    public static int getCountXyIndex(int x, int y) {
        // 4×4 gives 0, 4×5 gives 1 and 5×5 gives 2. Any other pair, such as 5×4, also gives 0.
        int index = 0;
        if (x == 4 && y == 4) {
            index = 0;
        } else if (x == 4 && y == 5) {
            index = 1;
        } else if (x == 5 && y == 5) {
            index = 2;
        }

        return index;
    }

    private void showCountXyDialog() {
        int index = getCountXyIndex(DeskSettings.getCountX(), DeskSettings.getCountY());
        if (index == -1) {
            return;
        }

        String[] items = getResources().getStringArray(R.array.settings_desk_countxy_entries);

        // The listener receives the entries and the starting index together with the activity.
        ChoiceDialog dialog = new ChoiceDialog(this, Arrays.asList(items), index, new CountXyListener(this, items, index));
        dialog.setTitle(R.string.settings_desk_countxy_settings);
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        super.onPreferenceChange(preference, newValue);
        switch (preference.getId()) {
            case R.id.pref_desk_screen_circle_switcher:
                // The cast requires a Boolean. The value is saved, then the screen-loop action is
                // broadcast, then the stats event is reported.
                DeskSettings.setScreenLoopEnabled((Boolean) newValue);
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_DESK_SCREEN_LOOP"));
                StatsReporter.report("workspace", "060100");
                break;
            case R.id.pref_desk_dockbar_circle_switcher:
                // Same pattern as the screen loop, but saved to DockbarConfig and broadcast under
                // the dockbar action name.
                DockbarConfig.setLoopEnabled((Boolean) newValue);
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_DOCKBAR_SCREEN_LOOP"));
                StatsReporter.report("workspace", "060700");
                break;
            default:
                break;
        }
    }

}
