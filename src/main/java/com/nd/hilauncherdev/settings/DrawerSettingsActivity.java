/*
 * Shows the app drawer settings: grid size, show/hide effect, slide effect, rolling cycle and
 * background. Summaries are filled from LauncherSettings when the screen opens, and the rolling
 * cycle is saved through a change listener. Each of the other four settings opens a list dialog
 * built in onPreferenceClick, and its item and close listeners receive this activity. Choosing a
 * custom background starts an image picker with request code 99. onActivityResult sends the picked
 * path to a crop screen, and a broadcast listener updates the background summary later; that
 * listener is registered in onCreate and removed in onDestroy.
 */
package com.nd.hilauncherdev.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.crop.CropDrawerBackgroundActivity;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.ImagePicker;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.effect.EffectConfig;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastManager;
import com.nd.hilauncherdev.settings.adapter.OptionAdapter;

public class DrawerSettingsActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener {
    private static Rect scratchRect = new Rect();

    private SharedPreferences sharedPrefs;

    /**
     * Labels for the show/hide choices. The stored show/hide value is used directly as an index
     * into this array.
     */
    String[] showHideEntries;
    /**
     * The dialog opened most recently; each new dialog replaces it, and BackgroundOptionListener
     * dismisses it after a choice.
     */
    CustomDialog dialog;
    /**
     * Rebuilt for each dialog with that dialog's labels, values and preference key.
     */
    private OptionAdapter optionAdapter;
    /**
     * Labels for the grid sizes. The stored count value is used directly as an index into this
     * array.
     */
    String[] countxyEntries;

    Preference countxyPref;

    Preference showHidePref, slideEffectPref;

    /**
     * Listed in the same order as EffectConfig.values, which is what lets an effect id be turned
     * into a label position.
     */
    String[] slideEffectEntries;

    private Preference bgPref;
    private String[] bgEntries;
    /**
     * Kept in a field so onDestroy unregisters the same instance that was registered.
     */
    private BackgroundEditListener bgEditListener;
    private BroadcastManager broadcastManager;

    /**
     * Starts at 0, is set to 2 when the custom background is chosen and to -1 for an unexpected
     * list position. Only the value 2 lets BackgroundEditListener change the summary.
     */
    private int pendingBgMode;

    /**
     * The application context, used only for statistics events.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view, so the custom title feature must be requested
        // before that call.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);

        context = getApplicationContext();

        // Must come before addPreferencesFromResource so the preferences are bound to the
        // "settings" file.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.preferences_drawer);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                com.baidu.dx.notify.R.layout.preference_activity_title);

        ((TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text)).setText(R.string.settings_drawer);
        findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image).setOnClickListener(
                new DrawerBackClickListener(this));
        countxyPref = findPreference("settings_drawer_countxy");
            countxyEntries = getResources().getStringArray(R.array.settings_launcher_countxy_array);


        showHidePref = findPreference("settings_drawer_showhide");
        showHideEntries = getResources().getStringArray(R.array.settings_common_effects_drawer_array);

        slideEffectPref = findPreference("settings_drawer_slide_effect");
        slideEffectEntries = getResources().getStringArray(R.array.settings_common_effects_drawer_scroll_array);

        sharedPrefs = ThemeDataManager.getContext().getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        int drawerbg = LauncherSettings.getInstance().getDrawerBg();
        bgEntries = getResources().getStringArray(R.array.settings_drawer_bg_array);
        bgPref = findPreference("settings_drawer_bg");
        // getDrawerBg must return a valid index into bgEntries; the background dialog lists modes
        // 0, 1 and 2.
        bgPref.setSummary(bgEntries[drawerbg]+"");
        broadcastManager = BroadcastManager.getDefault();
        // Registered here and unregistered in onDestroy, so the listener lives exactly as long as
        // the activity.
        registerBackgroundReceiver();
        updateSummaries();

        bindPreferenceListeners();
    }

    /**
     * Each stored int is turned into a string and parsed back before it is used as an index. Grid
     * size and show/hide values index their label arrays directly. The slide effect is an effect
     * id that findEffectIndex turns into a position: if the stored id equals
     * EffectConfig.values[2], the summary is slideEffectEntries[2], and an id not in the list
     * shows entry 0.
     */
    private void updateSummaries() {
        String value = String.valueOf(LauncherSettings.getInstance().getDrawerCountXy());
        if (value == null) {
            countxyPref.setSummary(countxyEntries[0]);
        } else {
            int idx = Integer.parseInt(value);
            countxyPref.setSummary(countxyEntries[idx]);
        }
        value = String.valueOf(LauncherSettings.getInstance().getDrawerShowHide());
        if (value == null) {
            showHidePref.setSummary(showHideEntries[0]);
        } else {
            int idx = Integer.parseInt(value);
            showHidePref.setSummary(showHideEntries[idx]);
        }

        value = String.valueOf(LauncherSettings.getInstance().getDrawerSlideEffect());
        if (value == null) {
            slideEffectPref.setSummary(slideEffectEntries[0]);
        } else {
            int idx = Integer.parseInt(value);
            slideEffectPref.setSummary(slideEffectEntries[findEffectIndex(idx)]);
        }
    }

    // Position of the given effect id in the effect list, 0 if not found.
    private int findEffectIndex(int idx) {
        for(int i=0;i<EffectConfig.values.length;i++){
            if(idx == EffectConfig.values[i]){
                return i;
            }
        }

        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener added by registerBackgroundReceiver; without this call it would
        // stay registered after the activity is gone.
        broadcastManager.unregister(bgEditListener);
    }

    private void bindPreferenceListeners() {
        // These clicks go to onPreferenceClick, which opens a dialog. The rolling cycle opens no
        // dialog, so only its changes are watched.
        countxyPref.setOnPreferenceClickListener(this);
        showHidePref.setOnPreferenceClickListener(this);
        slideEffectPref.setOnPreferenceClickListener(this);
        Preference cyclePref = findPreference("settings_drawer_rolling_cycle");
        cyclePref.setOnPreferenceChangeListener(this);
        bgPref.setOnPreferenceClickListener(this);

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        String key = preference.getKey();
        if ("settings_drawer_showhide".equals(key)) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.setting_screen_effects_layout, null);
            ListView listView = (ListView) layout.findViewById(R.id.setting_screen_effects_layout_listview);
            Button button = (Button) layout.findViewById(R.id.setting_screen_effects_layout_button);
            button.setOnClickListener(new ShowHideDialogCloseListener(this));

            String[] valueArray = getResources().getStringArray(R.array.settings_common_effects_drawer_array);

            String[] valueArray2 = getResources().getStringArray(R.array.settings_common_effects_drawer_value);

            optionAdapter = new OptionAdapter(this, valueArray, valueArray2,R.layout.setting_screen_effects_item, "settings_drawer_showhide");

            listView.setAdapter(optionAdapter);

            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setTitle(R.string.settings_drawer_showhide);
            builder.setContentView(layout);
            dialog = builder.create();
            optionAdapter.applyDialogSize(dialog, this, null, 328);
            listView.setOnItemClickListener(new DrawerSummaryClickListener(this));

        }else if("settings_drawer_slide_effect".equals(key)){
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.setting_screen_effects_layout, null);
            ListView listView = (ListView) layout.findViewById(R.id.setting_screen_effects_layout_listview);
            Button button = (Button) layout.findViewById(R.id.setting_screen_effects_layout_button);
            button.setOnClickListener(new SlideEffectDialogCloseListener(this));

            String[] valueArray = getResources().getStringArray(R.array.settings_common_effects_drawer_scroll_array);

            int[] valueArray2 = EffectConfig.values;

            // Values are passed as null because effect ids are ints; they go to
            // DrawerValueClickListener instead.
            optionAdapter = new OptionAdapter(this, valueArray, null,R.layout.setting_screen_effects_item, "settings_drawer_slide_effect");

            listView.setAdapter(optionAdapter);

            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setTitle(R.string.settings_drawer_slide_effect);
            builder.setContentView(layout);
            dialog = builder.create();
            optionAdapter.applyDialogSize(dialog, this, 0.8, null);
            listView.setOnItemClickListener(new DrawerValueClickListener(this,valueArray2));
        }
        else if ("settings_drawer_countxy".equals(key)) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.setting_screen_effects_layout, null);
            ListView listView = (ListView) layout.findViewById(R.id.setting_screen_effects_layout_listview);
            Button button = (Button) layout.findViewById(R.id.setting_screen_effects_layout_button);
            button.setOnClickListener(new CountxyDialogCloseListener(this));

            String[] valueArray = getResources().getStringArray(R.array.settings_launcher_countxy_array);

            String[] valueArray2 = getResources().getStringArray(R.array.settings_launcher_countxy_value);

            optionAdapter = new OptionAdapter(this, valueArray, valueArray2,R.layout.setting_screen_effects_item, "settings_drawer_countxy");

            listView.setAdapter(optionAdapter);

            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setTitle(R.string.settings_drawer_countxy);
            builder.setContentView(layout);
            dialog = builder.create();
            optionAdapter.applyDialogSize(dialog, this, null, 204);
            listView.setOnItemClickListener(new DrawerOptionClickListener(this));
        }
        else if ("settings_drawer_bg".equals(key)) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.setting_screen_effects_layout, null);
            ListView listView = (ListView) layout.findViewById(R.id.setting_screen_effects_layout_listview);
            Button button = (Button) layout.findViewById(R.id.setting_screen_effects_layout_button);
            button.setOnClickListener(new BackgroundDialogCloseListener(this));

            // The values 0, 1 and 2 match the positions handled in BackgroundOptionListener.
            String[] valueArray = new String[]{"0", "1", "2"};
            optionAdapter = new OptionAdapter(this, bgEntries, valueArray,R.layout.setting_screen_effects_item, "settings_drawer_bg");

            listView.setAdapter(optionAdapter);

            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setTitle(R.string.settings_drawer_bg_transparent);
            builder.setContentView(layout);
            dialog = builder.create();
            optionAdapter.applyDialogSize(dialog, this, null, 205);
            // Handled by the inner BackgroundOptionListener, unlike the other dialogs, whose item
            // listeners receive the activity.
            listView.setOnItemClickListener(new BackgroundOptionListener());

            // Label "1" records that the background dialog was opened; the choices made in it
            // report labels "2" to "4".
            StatisticsReporter.submitEventLabel(context, 14071539,"1");
        }
        return super.onPreferenceClick(preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if ("settings_drawer_rolling_cycle".equals(key)) {
            // The cast assumes the rolling-cycle preference produces a Boolean, as a check box
            // does.
            LauncherSettings.getInstance().setDrawerRollingCycle(((Boolean) newValue).booleanValue());
        }
        // Returning true lets the preference framework store the new value.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 99 is the request code passed to ImagePicker.launchPicker when the custom background is
        // chosen.
        if (99 == requestCode) {
            ImagePicker.PickedImage pickedImage = ImagePicker.pickResult(this, requestCode, resultCode, data, false);
            // A null result, such as a cancelled pick, changes nothing. The summary is not set
            // here; it changes only when the edit broadcast arrives.
            if (pickedImage != null) {
                Intent intent = new Intent();
                intent.setClass(this, CropDrawerBackgroundActivity.class);
                // The crop screen gets the picked file path under the "image_path" key.
                intent.putExtra("image_path", pickedImage.path);
                startActivity(intent);
            }
        }

    }

    private void registerBackgroundReceiver() {
        bgEditListener = new BackgroundEditListener();
        // Only broadcasts with this action reach BackgroundEditListener.
        IntentFilter filter = new IntentFilter("com.nd.android.pandahome.drawerbackground_edit");
        broadcastManager.register(bgEditListener,filter);
    }

    // Updates the background summary once a custom image has been edited.
    private class BackgroundEditListener implements BroadcastManager.ReceiverCallback{

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            // Broadcasts without extras are ignored, and the summary changes only if the custom
            // mode was the last choice. The stored background setting is not touched here.
            if (bundle != null) {

                if (pendingBgMode == 2) {
                    bgPref.setSummary(bgEntries[2] + "");
                }

            }

        }
    }

    private class BackgroundOptionListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions 0 and 1 save the mode and update the summary at once. Position 2 only
            // marks the choice as pending and starts the picker, so the stored mode and the
            // summary stay as they were until the edit broadcast comes back.
            switch (position) {
                case 0:
                    LauncherSettings.getInstance().setDrawerBg(0);
                    bgPref.setSummary(bgEntries[0] + "");
                    StatisticsReporter.submitEventLabel(context, 14071539,"2");
                    break;
                case 1:
                    LauncherSettings.getInstance().setDrawerBg(1);
                    bgPref.setSummary(bgEntries[1] + "");
                    StatisticsReporter.submitEventLabel(context, 14071539,"3");
                    break;
                case 2:
                    pendingBgMode = 2;
                    ImagePicker.launchPicker(DrawerSettingsActivity.this, 99);
                    StatisticsReporter.submitEventLabel(context, 14071539,"4");
                    break;
                default:
                    pendingBgMode = -1;
                    break;
            }
            // The dialog closes after every choice, including after the picker has been started.
            dialog.dismiss();
        }
    }
}
