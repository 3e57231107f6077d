/*
 * A desktop screen settings page with a loop switch and a main-screen item. Changes to the switch
 * are saved in DeskSettings and announced by an inner broadcast. The main-screen item opens a list
 * of every screen, labeled by getScreenName, with the stored main screen preselected. The
 * selection itself is handled by MainScreenSelectListener.
 */
package com.daldato.launcher.style.menu.activity;

import android.os.Bundle;
import android.view.View;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.InnerIntentFactory;
import com.daldato.launcher.exported.ListDialogBuilder;
import com.daldato.launcher.exported.MainScreenSelectListener;

public class DeskScreenSettingActivity extends BaseSettingActivity {

    private DxPreference circleSwitcherPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.settings_desk_screen);
        setTitleText(getResources().getString(R.string.settings_desk_screen_settings));

        circleSwitcherPref = (DxPreference) findViewById(R.id.pref_desk_screen_circle_switcher);
        circleSwitcherPref.setOnPrefenceChangeListener(this);
        circleSwitcherPref.setChecked(DeskSettings.isScreenLoopEnabled());

        final DxPreference snapEffect = (DxPreference) findViewById(R.id.pref_desk_screen_snap_effect);
        snapEffect.setOnClickListener(this);

        final DxPreference mainScreen = (DxPreference) findViewById(R.id.pref_desk_screen_main_screen);
        mainScreen.setOnClickListener(this);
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
                showSnapEffect();
                break;
            }
            case R.id.pref_desk_screen_main_screen: {
                showMainScreenDialog();
                break;
            }
            default:
                break;
        }
    }

    private void showSnapEffect() {

    }

    private void showMainScreenDialog() {
        int screenCount = DeskSettings.getScreenCount();
        // One label for each screen index from 0 to screenCount - 1; a count of zero gives an
        // empty list.
        String[] items = new String[screenCount];
        for (int i = 0; i < screenCount; i++) {
            items[i] = getScreenName(i);
        }

        ListDialogBuilder builder = new ListDialogBuilder(this);
        builder.setTitle(R.string.settings_desk_screen_main_screen);
        // Preselects the stored main screen index, which is expected to fall within 0 to
        // screenCount - 1.
        builder.setItems(items).setSelectedIndex(DeskSettings.getMainScreen());
        builder.setOnSelectListener(new MainScreenSelectListener(this));
        builder.show();

    }

    private String getScreenName(int index) {
        // When the localized format is exactly "%d", English ordinals are built by hand; otherwise
        // the format is given the 1-based number. For example, index 0 gives "1st", index 2 gives
        // "3rd" and index 4 gives "5th".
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

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        super.onPreferenceChange(preference, newValue);
        switch (preference.getId()) {
            case R.id.pref_desk_screen_circle_switcher:
                // The cast requires newValue to be a Boolean. The value is saved before the
                // broadcast, so receivers of that action can read the new setting.
                DeskSettings.setScreenLoopEnabled((Boolean) newValue);
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_DESK_SCREEN_LOOP"));
                break;
            default:
                break;
        }
    }

}
