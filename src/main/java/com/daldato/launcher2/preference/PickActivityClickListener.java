/*
 * Opens the launcher's activity picker through a custom implicit action, marks it as a menu
 * request and gives it a localized title; startActivity is used, so no result is read back.
 */
package com.daldato.launcher2.preference;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.daldato.launcher2.R;

class PickActivityClickListener implements OnPreferenceClickListener {
    final AdvancedPreferenceActivity activity;

    PickActivityClickListener(AdvancedPreferenceActivity advancedPreferenceActivity) {
        this.activity = advancedPreferenceActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        Intent intent = new Intent("android.dxhome.intent.action.PICK_ACTIVITY");
        intent.putExtra("menu", true);
        intent.putExtra("android.intent.extra.TITLE",
                activity.getText(R.string.advance_pref_select_activity_title));
        activity.startActivity(intent);
        return false;
    }
}
