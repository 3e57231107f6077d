/*
 * A single full-size page of the lock screen details gallery. It shows the large preview drawable
 * from the lock screen package's own resources, or the "more" image when no package is given.
 * hasPreview records whether the current image came from a package load, so recyclePreview frees
 * only those bitmaps and leaves the built-in "more" resource alone.
 */
package com.daldato.launcher.lockscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.localmanage.LocalManager;

public class LockScreenDetailsItem extends RelativeLayout {

    /**
     * Looked up in onFinishInflate, so the item must be inflated from its layout before
     * loadPreview is called.
     */
    private ImageView previewImage;
    private boolean hasPreview;

    public LockScreenDetailsItem(Context context) {
        this(context, null);
    }

    public LockScreenDetailsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewImage = (ImageView) findViewById(R.id.lockscreen_details_preview);
    }


    public void loadPreview(String pkg) {
        Context pkgContext = null;
        if (pkg != null) {
            try {
                // These flags let the context read the other package's resources.
                // NameNotFoundException leaves pkgContext null, so neither the image nor
                // hasPreview changes.
                pkgContext = getContext().createPackageContext(pkg,
                                Context.CONTEXT_IGNORE_SECURITY
                                                | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (pkgContext != null) {
                Drawable preview = LocalManager.loadDrawable(pkgContext, "lockscreen_preview_big");
                if (preview == null) {
                    // When the package has no big preview, this app's own default drawable is used
                    // instead.
                    preview = LocalManager.loadDrawable(getContext(), "lockscreen_preview_big_default");
                }
                if (preview != null) {
                    previewImage.setImageDrawable(preview);
                }
                // Set even when the fallback default was used, so recyclePreview recycles that
                // bitmap too.
                hasPreview = true;
            }
        } else {
            previewImage.setImageResource(R.drawable.local_manage_lockscreen_more_big);
            hasPreview = false;
        }
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }
    
    public void recyclePreview() {
        // Already recycled bitmaps are skipped. Clearing the drawable stops the view from drawing
        // a recycled bitmap.
        if (hasPreview) {
            if (previewImage != null) {
                Drawable d = previewImage.getDrawable();
                if (d != null && d instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) d).getBitmap();
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                previewImage.setImageDrawable(null);
            }            
        }
    }
    public void release() {
        recyclePreview();
        // After release, loadPreview and recyclePreview can no longer use the image view, so this
        // item must not be reused.
        previewImage = null;
    }
}
