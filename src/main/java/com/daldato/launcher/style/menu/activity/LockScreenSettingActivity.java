/*
 * Sets up the lock screen settings screen. It inflates the layout, sets the title, and registers
 * this activity as the change listener on the lock screen switch and as the click listener on two
 * entries. The click, result and preference handlers add nothing beyond calling
 * BaseSettingActivity, so no setting is read or written in this class.
 */
package com.daldato.launcher.style.menu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;

public class LockScreenSettingActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLockScreenViews();
    }

    private void setupLockScreenViews() {
        setContentView(R.layout.settings_lockscreen);
        Resources mResources = getResources();
        setTitleText(mResources.getString(R.string.settings_item_lockscreen));
        // The switch's checked state is not loaded from any stored value here, so it shows
        // whatever the layout defines.
        DxPreference screenCircleSwitcher = (DxPreference) findViewById(R.id.pref_lockscreen_switcher);
        screenCircleSwitcher.setOnPrefenceChangeListener(this);

        DxPreference pref_lockscreen_choose = (DxPreference) findViewById(R.id.pref_lockscreen_choose);
        pref_lockscreen_choose.setOnClickListener(this);

        DxPreference pref_lockscreen_double_problem = (DxPreference) findViewById(R.id.pref_lockscreen_double_problem);
        pref_lockscreen_double_problem.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Every click goes to the base class, and the switch below has only a default branch.
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPreferenceChange(DxPreference dxPreference, Object newValue) {
        // The base class sees every change first. The lock screen case below takes no action for
        // either value.
        super.onPreferenceChange(dxPreference, newValue);
        switch (dxPreference.getId()) {
            case R.id.pref_lockscreen_switcher:
                if ((Boolean) newValue) {
                }
                break;
            default:
                break;
        }
    }
}
