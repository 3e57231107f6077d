/*
 * Lists the desk gesture names from a string array as plain preference rows, each with this
 * activity as its listener. A click on a row logs the row's name in debug builds, and the other
 * callbacks only pass through to BaseSettingActivity.
 */
package com.daldato.launcher.style.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.PreferenceItem;

import java.util.ArrayList;
import java.util.List;

public class GestureSettingActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setTitleText(getResources().getString(R.string.settings_desk_gesture_settings));
        // Creates one "normal" item per string in the gesture array, in array order, and
        // addPreferences adds them all at once.
        List<PreferenceItem> gestureSettings = new ArrayList<PreferenceItem>();
        for (String gestureName : getResources().getStringArray(R.array.settings_desk_gesture)) {
            PreferenceItem model = new PreferenceItem();
            model.name = gestureName;
            model.type = "normal";
            model.setListener(this);
            gestureSettings.add(model);
        }
        addPreferences(gestureSettings);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Object tag = v.getTag();
        // Views without a PreferenceItem tag are passed to the base class only.
        if (tag instanceof PreferenceItem) {
            PreferenceItem model = (PreferenceItem) tag;
            // Clicks only log the name, and only when DebugConfig.DEBUG is set. No setting changes
            // here.
            if (DebugConfig.DEBUG) {
                Logger.debug("click " + model.name);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPreferenceChange(DxPreference dxPreference, Object newValue) {
        super.onPreferenceChange(dxPreference, newValue);
    }
}
