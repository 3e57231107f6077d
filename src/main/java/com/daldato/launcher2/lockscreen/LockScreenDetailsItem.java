/*
 * A gallery page showing the large preview of one lock screen package. loadPreview opens the
 * package's context, asks PluginResources for its "lockscreen_preview_big" drawable and falls back
 * to a built-in default image. onDestroy drops the image.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.launcher2.R;
import com.daldato.launcher2.plugin.resource.PluginResources;

public class LockScreenDetailsItem extends RelativeLayout {

    private ImageView previewImage;

    public LockScreenDetailsItem(Context context) {
        this(context, null);
    }

    public LockScreenDetailsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // loadPreview and setPreview depend on this lookup, so they can only run after inflation.
        previewImage = (ImageView) findViewById(R.id.lockscreen_details_item_preview);
    }

    public void loadPreview(String pkg) {
        Context context = null;
        try {
            context = getContext().createPackageContext(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // When the package is not installed, the context stays null and the page keeps its current
        // image; no default is shown.
        if (context != null) {
            Drawable preview = PluginResources.getDrawable(context, context.getPackageName(),
                    "lockscreen_preview_big");
            // The package is installed but has no such resource, so the built-in large preview is
            // used.
            if (preview == null) {
                preview = getResources().getDrawable(R.drawable.lock_screen_default_preview_big);
            }
            setPreview(preview);
        }
    }

    public void setPreview(Drawable drawable) {
        // A null drawable leaves the current image in place.
        if (drawable != null) {
            previewImage.setImageDrawable(drawable);
        }
    }

    public void onDestroy() {
        // Clearing the drawable first drops the image reference; the item is unusable afterwards.
        previewImage.setImageDrawable(null);
        previewImage = null;
    }

}
