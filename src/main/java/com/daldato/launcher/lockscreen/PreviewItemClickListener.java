package com.daldato.launcher.lockscreen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A lock screen opens its details page; the last tile, "more", opens the online lock screens. */
class PreviewItemClickListener implements AdapterView.OnItemClickListener {

    private final LockScreenPreviewsActivity activity;

    PreviewItemClickListener(LockScreenPreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String pkg = (String) parent.getItemAtPosition(position);
        if (activity.isLastPosition(position) && LockScreenUtils.MORE.equals(pkg)) {
            activity.openDxhomeWindow();
            return;
        }
        Intent intent = new Intent(activity, LockScreenDetailsActivity.class);
        intent.putExtra("LockScreen_details_selected_pkg", pkg);
        intent.putExtra("start_from_dxhot", activity.isFromCategory());
        intent.putExtra("fromLauncher", true);
        activity.startActivityForResult(intent, LockScreenPreviewsActivity.requestCode);
    }
}
