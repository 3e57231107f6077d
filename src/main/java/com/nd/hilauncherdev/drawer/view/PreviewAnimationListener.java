/*
 * Cleans up after a drawer preview cell's animation finishes. On the animation's end, it points
 * the cell's preview image at the live screen layout. It then schedules the cell's update
 * runnable, hides the temporary animation image and frees its bitmap. Finally, it clears the main
 * view's animating flag.
 */
package com.nd.hilauncherdev.drawer.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.preview.PreviewImageView;

class PreviewAnimationListener implements Animation.AnimationListener {
    final DrawerPreviewCell cell;
    final Bitmap bitmap;
    final DrawerMainView mainView;

    PreviewAnimationListener(DrawerPreviewCell cell, Bitmap bitmap, DrawerMainView mainView) {
        this.cell = cell;
        this.bitmap = bitmap;
        this.mainView = mainView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The workspace child at the cell's `screenIndex` is assumed to be a `CellLayout`; any
        // other view type causes a class-cast failure here.
        CellLayout cellLayout = (CellLayout) cell.workspace.getChildAt(cell.screenIndex);
        PreviewImageView pivPreview = (PreviewImageView) cell.findViewById(R.id.screen_preview);
        pivPreview.setCellLayout(cellLayout);
        pivPreview.invalidate();
        // The cell's update runnable runs 200 ms later on the cell's message queue.
        cell.postDelayed(cell.updateRunnable, 200);
        cell.animationImage.setImageDrawable(null);
        cell.animationImage.setVisibility(View.GONE);
        // The drawable is cleared from the image view first, so the view no longer draws this
        // bitmap once it is recycled.
        bitmap.recycle();
        // `mainView` may be null; in that case the animating flag is left untouched.
        if (mainView != null) {
            mainView.setAnimating(false);
        }
    }
}
