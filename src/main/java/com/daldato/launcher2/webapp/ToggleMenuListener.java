package com.daldato.launcher2.webapp;

import android.content.Intent;
import android.view.View;

/** The menu button opens the app's menu; its choice comes back as request 100. */
class ToggleMenuListener implements View.OnClickListener {

    private final WebAppClientActivity activity;

    ToggleMenuListener(WebAppClientActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, WebAppMenuActivity.class);
        intent.putExtra("appid", activity.webApp.id);
        activity.startActivityForResult(intent, 100);
    }
}
