/*
 * Shows the app drawer settings screen, with a screen-loop switch, a link to custom icon settings,
 * and choice dialogs for grid size, background and screen snap effect. setupDrawerViews reads
 * current values from DrawerSettings and DeviceCompat to fill each summary. Each dialog is given a
 * listener built with this activity, and the static accessors getItems and saveBackgroundFor give
 * code outside the class access to private state. A custom background comes back through
 * onActivityResult as a picked or cropped image path; setCustomBackground stores that path before
 * saveBackground applies it. Each click or switch change is reported to StatsReporter with
 * fromSource, which comes from the launching intent's "from" extra.
 */
package com.daldato.launcher.style.menu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.LauncherStateCache;
import com.daldato.launcher.exported.SnapEffectItem;
import com.daldato.launcher.exported.InnerIntentFactory;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.DeviceCompat;
import com.daldato.launcher.exported.SnapEffectChoiceListener;
import com.daldato.launcher.exported.CountxyChoiceListener;
import com.daldato.launcher.exported.BackgroundChoiceListener;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.PackageListProvider;
import com.daldato.launcher.exported.ImagePickerHelper;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ChoiceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DrawerSettingActivity extends BaseSettingActivity {

    /**
     * Kept as a field so that onActivityResult can refresh its summary after an image has been
     * chosen.
     */
    public DxPreference backgroundPreference = null;
    /**
     * onClick resets this to -1 on every click. onActivityResult refreshes the background summary
     * only when the value is 2, so that refresh happens only if something sets it to 2 after the
     * latest click.
     */
    public int pickerMode = 0;
    /**
     * Source tag sent with every stats report. It stays "workspace" unless the launching intent
     * carries a "from" extra.
     */
    private String fromSource = "workspace";

    /**
     * Filled once in onCreate from PackageListProvider. Code outside the class reads it through
     * getItems.
     */
    private ArrayList items = new ArrayList<>();

    /**
     * Static accessor that hands the private item list to code holding an activity reference.
     */
    public static ArrayList getItems(DrawerSettingActivity drawerSettingActivity) {
        return drawerSettingActivity.items;
    }

    /**
     * Lets code outside the class call the private saveBackground on a given activity.
     */
    public static void saveBackgroundFor(DrawerSettingActivity drawerSettingActivity, String background) {
        drawerSettingActivity.saveBackground(background);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("from")) {
            fromSource = intent.getStringExtra("from");
        }
        setupDrawerViews();
        // Loaded after setupDrawerViews, so the list is still empty while the summaries are being
        // built.
        List packagePackageItems = PackageListProvider.loadItems();
        items.addAll(packagePackageItems);
    }

    /**
     * Inflates the layout and fills each preference's summary from stored values. countxyToIndex
     * and backgroundToIndex map stored values to positions in the matching string arrays.
     */
    private void setupDrawerViews() {
        setContentView(R.layout.settings_drawer);
        Resources mResources = getResources();
        setTitleText(mResources.getString(R.string.settings_item_drawer));
        // screen circle switcher
        DxPreference screenCircleSwitcher = (DxPreference) findViewById(R.id.pref_drawer_screen_circle_switcher);
        screenCircleSwitcher.setOnPrefenceChangeListener(this);
        screenCircleSwitcher.setChecked(DrawerSettings.isScreenLoopEnabled());

        // custom icon settings
        DxPreference customItemSettings = (DxPreference) findViewById(R.id.pref_drawer_custom_icon_settings);
        customItemSettings.setOnClickListener(this);

        // other settings
        DxPreference countxySettings = (DxPreference) findViewById(R.id.pref_drawer_countxy_settings);
        backgroundPreference = (DxPreference) findViewById(R.id.pref_drawer_background_settings);
        DxPreference screenEffectSettings = (DxPreference) findViewById(R.id.pref_drawer_screen_snap_effect);

        backgroundPreference.setOnClickListener(this);
        countxySettings.setOnClickListener(this);
        screenEffectSettings.setOnClickListener(this);

        // count xy
        int countX = DrawerSettings.getCountX();
        int countY = DrawerSettings.getCountY();
        // countxyToIndex falls back to 1 for unknown sizes, so the index is always between 0 and
        // 3.
        int countxyToIndex = countxyToIndex(countX, countY);
        String[] countxyArray = mResources.getStringArray(R.array.settings_drawer_countxy_entries);
        countxySettings.setSummary(countxyArray[countxyToIndex]);

        // background
        String background = DrawerSettings.getBackground();
        // Any stored value other than "0", "1" or "2" maps to entry 0.
        int backgroundToIndex = backgroundToIndex(background);
        String[] backgroundArray = mResources
                .getStringArray(R.array.settings_drawer_background_entries);
        backgroundPreference.setSummary(backgroundArray[backgroundToIndex]);

        // screen snap effect
        LinkedList<SnapEffectItem> tmpList = new LinkedList<SnapEffectItem>();
        LauncherStateCache.loadSnapEffects(tmpList);
        LinkedList<String> titles = new LinkedList<String>();
        String value = DeviceCompat.getSnapEffect();
        // The loop stops at the first effect whose key matches the device's current effect. If
        // nothing matches, the summary stays as the layout set it.
        for (int i = 0; i < tmpList.size(); i++) {
            SnapEffectItem snapEffectItem = tmpList.get(i);
            titles.add(snapEffectItem.getTitle());
            if (snapEffectItem.getKey().equals(value)) {
                screenEffectSettings.setSummary(snapEffectItem.getTitle());
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cleared on every click so that a mode left over from an earlier image flow cannot
        // trigger the summary refresh in onActivityResult.
        pickerMode = -1;
        switch (v.getId()) {
            case R.id.pref_drawer_custom_icon_settings:
                Intent intent = new Intent(this, CustomIconSettingActivity.class);
                intent.putExtra("forwhich", true);
                ActivityLauncher.start(this, intent);
                StatsReporter.report(fromSource, "070500");
                break;
            case R.id.pref_drawer_countxy_settings:
                showCountxyDialog();
                StatsReporter.report(fromSource, "070400");
                break;
            case R.id.pref_drawer_background_settings:
                showBackgroundDialog();
                StatsReporter.report(fromSource, "070300");
                break;
            case R.id.pref_drawer_screen_snap_effect:
                showSnapEffectDialog();
                StatsReporter.report(fromSource, "070200");
                break;
            default:
                break;
        }
    }

    /**
     * Maps the stored drawer grid size to its position in the grid-size entries array: 4x3 gives
     * 0, 4x4 gives 1, 4x5 gives 2 and 5x5 gives 3. Any other pair, for example 6x6, also gives 1,
     * the same as 4x4, so the result is never negative.
     */
    public static int countxyToIndex(int countX, int countY) {
        int countxyToIndex = 1;
        if (countX == 4 && countY == 3) {
            countxyToIndex = 0;
        } else if (countX == 4 && countY == 4) {
            countxyToIndex = 1;
        } else if (countX == 4 && countY == 5) {
            countxyToIndex = 2;
        } else if (countX == 5 && countY == 5) {
            countxyToIndex = 3;
        }
        return countxyToIndex;
    }

    /**
     * Builds the dialog list from LauncherStateCache's effects in load order and preselects the
     * effect whose key equals DeviceCompat's current effect. With no match the first entry is
     * preselected; with several matches the last one wins. The dialog gets the titles as a list
     * and the listener gets the same titles as an array, together with the effect items, so
     * positions line up across all three.
     */
    private void showSnapEffectDialog() {
        LinkedList<SnapEffectItem> tmpList = new LinkedList<SnapEffectItem>();
        LauncherStateCache.loadSnapEffects(tmpList);
        LinkedList<String> titles = new LinkedList<String>();
        String value = DeviceCompat.getSnapEffect();
        int selectItem = 0;
        for (int i = 0; i < tmpList.size(); i++) {
            SnapEffectItem snapEffectItem = tmpList.get(i);
            titles.add(snapEffectItem.getTitle());
            if (snapEffectItem.getKey().equals(value)) {
                selectItem = i;
            }
        }
        String[] effects = new String[tmpList.size()];
        titles.toArray(effects);
        ChoiceDialog dialog = new ChoiceDialog(this, titles, selectItem,
                new SnapEffectChoiceListener(this, tmpList, effects));
        dialog.setTitle(R.string.effect_snap_screen);
        dialog.show();
    }

    /**
     * Preselects the current grid size with countxyToIndex and gives the listener the same entries
     * array that the dialog shows, so both index the same labels.
     */
    private void showCountxyDialog() {
        int countX = DrawerSettings.getCountX();
        int countY = DrawerSettings.getCountY();
        int countxyToIndex = countxyToIndex(countX, countY);
        if (countxyToIndex != -1) {
            final String[] countxys = getResources().getStringArray(
                    R.array.settings_drawer_countxy_entries);
            ChoiceDialog dialog = new ChoiceDialog(this, Arrays.asList(countxys), countxyToIndex,
                    new CountxyChoiceListener(this, countxys));
            dialog.setTitle(R.string.settings_drawer_countxy_settings);
            dialog.show();
        }
    }

    /**
     * Preselects the stored background through backgroundToIndex. An unknown stored value
     * preselects entry 0, and the listener receives the same entries array as the dialog.
     */
    private void showBackgroundDialog() {
        final String[] backgrounds = getResources().getStringArray(
                R.array.settings_drawer_background_entries);
        String background = DrawerSettings.getBackground();
        int backgroundToIndex = backgroundToIndex(background);
        ChoiceDialog dialog = new ChoiceDialog(this, Arrays.asList(backgrounds), backgroundToIndex,
                new BackgroundChoiceListener(this, backgrounds));
        dialog.setTitle(R.string.settings_drawer_background_settings_title);
        dialog.show();
    }

    /**
     * Stores the value, sends the custom-background broadcast and shows a success toast, but only
     * when the value differs from the stored one. For example, saving "1" while "1" is stored does
     * nothing at all: no broadcast and no toast.
     */
    private void saveBackground(String background) {
        // "2" is the custom image, which is re-applied even when unchanged
        if (!DrawerSettings.getBackground().equals(background) || "2".equals(background)) {
            DrawerSettings.setBackground(background);
            sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_DRAWER_CUSTOM_BKG"));
            ToastUtils.show(R.string.pref_select_background_success, Toast.LENGTH_LONG);
        }
    }

    /**
     * Converts the stored background string to its entry position: "0" gives 0, "1" gives 1 and
     * "2" gives 2. Null or any other string falls back to 0.
     */
    private int backgroundToIndex(String background) {
        int index = 0;
        if ("0".equals(background)) {
            index = 0;
        } else if ("1".equals(background)) {
            index = 1;
        } else if ("2".equals(background)) {
            index = 2;
        }
        return index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK is ignored entirely, including the summary refresh below.
        if (resultCode == RESULT_OK) {
            // Request 3 launches the returned intent again and expects its result under request 1.
            // Request 1 reads a cropped image path, and request 2 reads a directly picked image
            // path.
            if (requestCode == 3) {
                // forward the picked image to the crop step
                startActivityForResult(data, 1);
            } else if (requestCode == 1) {
                String imagePath = ImagePickerHelper.getCroppedImagePath(data);
                if (DebugConfig.DEBUG) {
                    Logger.debug("Crop image done: " + imagePath + ", intent=" + data);
                }
                // A null path means no image could be resolved. The stored background stays
                // unchanged and the user is told that no photo was picked.
                if (imagePath == null) {
                    ToastUtils.show(R.string.custom_drawer_bkg_no_photo_picked, Toast.LENGTH_SHORT);
                } else {
                    setCustomBackground(imagePath);
                }
            } else if (requestCode == 2) {
                String imagePath = ImagePickerHelper.getPickedImagePath(data);
                if (DebugConfig.DEBUG) {
                    Logger.debug("Pick image done: " + imagePath);
                }
                if (imagePath == null) {
                    ToastUtils.show(R.string.custom_drawer_bkg_no_photo_picked, Toast.LENGTH_SHORT);
                } else {
                    setCustomBackground(imagePath);
                }
            }
            // Refreshes the background summary only when pickerMode is 2. onClick resets
            // pickerMode to -1 on every click.
            if (pickerMode == 2) {
                String background = DrawerSettings.getBackground();
                int backgroundToIndex = backgroundToIndex(background);
                String[] backgroundArray = getResources().getStringArray(
                        R.array.settings_drawer_background_entries);
                backgroundPreference.setSummary(backgroundArray[backgroundToIndex]);
            }
        }
    }

    /**
     * Stores the image path before calling saveBackground("2"), so the path is already saved when
     * the broadcast goes out.
     */
    private void setCustomBackground(String path) {
        DrawerSettings.setCustomBackgroundPath(path);
        saveBackground("2");
    }

    @Override
    public void onPreferenceChange(DxPreference dxPreference, Object newValue) {
        super.onPreferenceChange(dxPreference, newValue);
        // Parsed from the value's string form, so a Boolean true or the string "true" in any
        // letter case gives true, and anything else gives false.
        boolean value = Boolean.valueOf(newValue.toString());
        switch (dxPreference.getId()) {
            case R.id.pref_drawer_screen_circle_switcher:
                DrawerSettings.setScreenLoopEnabled(value);
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_SCREEN_LOOP_DRAWER"));
                StatsReporter.report(fromSource, "070100");
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reads the launching intent again rather than using fromSource. The zoom transition runs
        // only when the extra is exactly "drawer".
        String from = getIntent().getStringExtra("from");
        if ("drawer".equals(from)) {
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }
}
