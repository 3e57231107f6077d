package com.daldato.wallpaper.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.daldato.launcher.exported.AppConfig;
import com.daldato.wallpaper.util.PrefUtils;

/** The typed server becomes the base URL, kept as "custom_url" with its "lock"; the screen restarts. */
class CustomEnvOkListener implements DialogInterface.OnClickListener {
    final DXHotActivity activity;
    final EditText urlEditText;
    final CheckBox lockCheckBox;

    CustomEnvOkListener(DXHotActivity activity, EditText urlEditText, CheckBox lockCheckBox) {
        this.activity = activity;
        this.urlEditText = urlEditText;
        this.lockCheckBox = lockCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = urlEditText.getText().toString();
        AppConfig.baseUrl = url;
        PrefUtils.putString(activity, "custom_url", url);
        PrefUtils.putBoolean(activity, "lock", lockCheckBox.isChecked());
        activity.restartActivity();
    }
}
