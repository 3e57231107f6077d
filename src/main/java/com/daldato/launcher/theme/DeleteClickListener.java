package com.daldato.launcher.theme;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Asks the system to uninstall the current page's theme app; the package receiver then reloads the pages. */
class DeleteClickListener implements View.OnClickListener {

    private final ThemeDetailsActivity activity;

    DeleteClickListener(ThemeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String pkg = (String) activity.themes.get(activity.gallery.getCurrentIndex());
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
    }
}
