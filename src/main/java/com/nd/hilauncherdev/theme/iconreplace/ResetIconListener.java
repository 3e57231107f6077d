package com.nd.hilauncherdev.theme.iconreplace;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Gives the item its default icon back.
 */
class ResetIconListener implements View.OnClickListener {
    final IconReplaceActivity activity;

    ResetIconListener(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        result.putExtra("isDefault", true);
        result.putExtra("useIconMask", true);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
