/*
 * A dockbar settings page with a loop switch and an icon-count item. The switch saves its value to
 * DockbarConfig and broadcasts an inner intent. The count item opens a list dialog of number
 * entries with the current count preselected, and the choice is handled by
 * DockbarNumDialogListener. Unlike DeskSettingActivity, this page fills in no summaries and
 * reports no stats.
 */
package com.daldato.launcher.style.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DockbarConfig;
import com.daldato.launcher.exported.DockbarNumDialogListener;
import com.daldato.launcher.exported.InnerIntentFactory;
import com.daldato.launcher.exported.ListDialogBuilder;

public class DockbarSettingActivity extends BaseSettingActivity {

    private DxPreference circleSwitcherPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_dockbar);
        setTitleText(getResources().getString(R.string.settings_desk_dockbar_settings));

        circleSwitcherPref = (DxPreference) findViewById(R.id.pref_desk_dockbar_circle_switcher);
        circleSwitcherPref.setOnPrefenceChangeListener(this);
        // The switch starts from the stored DockbarConfig value, so it shows the current state
        // when the page opens.
        circleSwitcherPref.setChecked(DockbarConfig.isLoopEnabled());

        DxPreference dockbarNumPref = (DxPreference) findViewById(R.id.pref_desk_dockbar_num);
        dockbarNumPref.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pref_desk_dockbar_num: {
                showDockbarNumDialog();
                break;
            }
            default:
                break;
        }
    }

    private void showDockbarNumDialog() {
        ListDialogBuilder builder = new ListDialogBuilder(this);
        builder.setTitle(R.string.settings_desk_dockbar_dialog_title);
        // The icon count is 1-based and the list index is 0-based, so a count of 5 preselects the
        // fifth entry at index 4.
        builder.setItems(getResources().getStringArray(R.array.settings_dockbar_number_entries)).setSelectedIndex(DockbarConfig.getIconCount() - 1);
        builder.setOnSelectListener(new DockbarNumDialogListener(this));
        builder.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        super.onPreferenceChange(preference, newValue);
        switch (preference.getId()) {
            case R.id.pref_desk_dockbar_circle_switcher:
                // The cast requires a Boolean. The value is saved before the broadcast, so
                // receivers that read DockbarConfig see the new value.
                DockbarConfig.setLoopEnabled((Boolean) newValue);
                sendBroadcast(InnerIntentFactory.create("inner_intent_aciton_DOCKBAR_SCREEN_LOOP"));
                break;
            default:
                break;
        }
    }

}
