package com.daldato.launcher.lockscreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Asks the system to uninstall the current page's lock screen; the package receiver then reloads the pages. */
class DeleteClickListener implements View.OnClickListener {

    private final LockScreenDetailsActivity activity;

    DeleteClickListener(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String pkg = (String) activity.pkgList.get(activity.gallery.getCurrentIndex());
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
    }
}
