package com.daldato.wallpaper.activity;

import android.content.DialogInterface;

import com.daldato.wallpaper.util.PrefUtils;

/** A test environment chosen: stored as "env", and the screen restarts on it. */
class EnvChoiceListener implements DialogInterface.OnClickListener {
    final DXHotActivity activity;
    final String[] envs;

    EnvChoiceListener(DXHotActivity activity, String[] envs) {
        this.activity = activity;
        this.envs = envs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DXHotActivity.testEnvIndex = which;
        PrefUtils.putInt(activity, "env", which);
        dialog.dismiss();
        activity.restartActivity();
    }
}
