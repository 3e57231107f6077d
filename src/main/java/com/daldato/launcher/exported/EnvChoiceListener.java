package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhot.activity.DXHotActivity;
import com.daldato.wallpaper.util.PrefUtils;

/** dxhot's test-environment choice: kept as "env", applied, and the hot page starts again on it. */
public class EnvChoiceListener implements DialogInterface.OnClickListener {
    final DXHotActivity activity;
    final String[] items;

    public EnvChoiceListener(DXHotActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DXHotActivity.testEnv = which;
        PrefUtils.putInt(activity, "env", which);
        DXHotActivity.callSetEnvironment(activity, which);
        dialog.dismiss();
        DXHotActivity.callRelaunch(activity);
    }
}
