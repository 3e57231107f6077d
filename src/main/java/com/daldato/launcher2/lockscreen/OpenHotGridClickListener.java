/*
 * Click handler on the previews screen that opens DXHotGridActivity with a from_lockscreen extra
 * set to true.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotGridActivity;

class OpenHotGridClickListener implements View.OnClickListener {

    final LockScreenPreviewsActivity previewsActivity;

    OpenHotGridClickListener(LockScreenPreviewsActivity previewsActivity) {
        this.previewsActivity = previewsActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(previewsActivity, DXHotGridActivity.class);
        intent.putExtra("from_lockscreen", true);
        // FLAG_ACTIVITY_NEW_TASK starts the activity in a new task unless a task for it already
        // exists.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        previewsActivity.startActivity(intent);
    }

}
