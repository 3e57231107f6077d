package com.nd.hilauncherdev.menu.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.menu.topmenu.campaign.CompainWebViewActivity;

/** The saved row: opens the post that the personal centre was started for, if any. */
class SavedClickListener implements View.OnClickListener {

    final PersonalCenterActivity activity;

    SavedClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(PersonalCenterActivity.postUrl)) {
            Intent intent = new Intent(activity, CompainWebViewActivity.class);
            intent.putExtra("postUrl", PersonalCenterActivity.postUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
