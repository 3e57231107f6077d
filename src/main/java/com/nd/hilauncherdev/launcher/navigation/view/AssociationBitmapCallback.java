/*
 * Shows a loaded image at the start of the association form view's title, wrapping the bitmap in a
 * drawable built from that view's resources.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nd.hilauncherdev.launcher.navigation.util.ImageLoadCallback;

class AssociationBitmapCallback implements ImageLoadCallback {

    final NavigationAssociationFormView view;

    AssociationBitmapCallback(final NavigationAssociationFormView view2) {
        view = view2;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap, final String imageUrl) {
        // A null bitmap leaves the title's current drawables as they are.
        if (bitmap != null) {
            view.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    new BitmapDrawable(view.getContext().getResources(), bitmap), null, null, null);
        }
    }
}
