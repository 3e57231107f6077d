/*
 * Handles a click on the details view's delete control by asking the system to uninstall the
 * package that is selected in the gallery.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldato.launcher2.util.AppPrefs;

class DeleteClickListener implements View.OnClickListener {
    final LockScreenDetailsView detailsView;

    DeleteClickListener(LockScreenDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        try {
            // The gallery's selected position indexes packageList. Any exception here, such as a
            // bad index, is caught below, and the click then does nothing.
            String pkg = detailsView.packageList.get(detailsView.gallery
                    .getSelectedItemPosition());
            AppPrefs.getLockScreenPackage(detailsView.getContext());

            // ACTION_DELETE with a package: URI opens the system uninstall prompt for that
            // package.
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + pkg));
            detailsView.getContext().startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }
}
