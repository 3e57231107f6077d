package com.daldato.launcher.exported;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.daldato.dxhot.activity.DXHotActivity;
import com.daldato.wallpaper.util.PrefUtils;

/** dxhot's typed test server: the base URL, kept as "custom_url" with its "lock"; the page restarts. */
public class CustomEnvOkListener implements DialogInterface.OnClickListener {
    final DXHotActivity activity;
    final EditText editText;
    final CheckBox checkBox;

    public CustomEnvOkListener(DXHotActivity activity, EditText editText, CheckBox checkBox) {
        this.activity = activity;
        this.editText = editText;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = editText.getText().toString();
        AppConfig.baseUrl = url;
        PrefUtils.putString(activity, "custom_url", url);
        PrefUtils.putBoolean(activity, "lock", checkBox.isChecked());
        DXHotActivity.callRelaunch(activity);
    }
}
