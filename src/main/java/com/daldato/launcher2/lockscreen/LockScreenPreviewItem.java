/*
 * A small tile for one lock screen choice, showing a preview image, a label and a check mark. The
 * mark appears only when the package matches the one saved in AppPrefs. The "no_lock_screen" value
 * gets a built-in image and label and never a check mark. Any other package loads its
 * "lockscreen_preview_small" drawable through PluginResources, with a default fallback. Its label
 * comes from LockScreenNames. onDestroy releases the views.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.plugin.resource.PluginResources;
import com.daldato.launcher2.util.AppPrefs;

public class LockScreenPreviewItem extends LinearLayout {

    private ImageView previewImage;

    private ImageView checkMark;

    private TextView labelText;

    public LockScreenPreviewItem(Context context) {
        this(context, null);
    }

    public LockScreenPreviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewImage = (ImageView) findViewById(R.id.lockscreen_preview_item_image);
        checkMark = (ImageView) findViewById(R.id.lockscreen_preview_item_check);
        labelText = (TextView) findViewById(R.id.lockscreen_preview_item_label);
    }

    public void setPackage(String pkg) {
        // The literal comes first, so this test itself does not fail on a null pkg.
        if ("no_lock_screen".equals(pkg)) {
            previewImage.setImageResource(R.drawable.lock_screen_no_lock_preview_small);
            labelText.setText(R.string.lockscreen_label_no_lock);
            checkMark.setVisibility(View.GONE);
        } else {
            Context context = null;
            try {
                context = getContext().createPackageContext(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // An uninstalled package leaves the tile's image, label and check mark as they were.
            if (context != null) {
                Drawable preview = PluginResources.getDrawable(context, context.getPackageName(),
                        "lockscreen_preview_small");
                if (preview == null) {
                    // The package is installed but has no small preview, so the built-in default
                    // is used.
                    preview = getResources().getDrawable(R.drawable.lock_screen_default_preview_small);
                }
                // The label is resolved from both the launcher's context and the package's own
                // context.
                String label = LockScreenNames.resolveAppLabel(getContext(), context, pkg);
                setContent(preview, label);
                // The saved package is read on each call, so the mark changes only when setPackage
                // runs again.
                if (pkg.equals(AppPrefs.getLockScreenPackage(getContext()))) {
                    checkMark.setVisibility(View.VISIBLE);
                } else {
                    checkMark.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setContent(Drawable preview, String label) {
        // A null preview or label leaves the image or text already shown.
        if (preview != null) {
            previewImage.setImageDrawable(preview);
        }
        if (label != null) {
            labelText.setText(label);
        }
    }

    public void onDestroy() {
        // Clearing the drawable drops the image reference; the tile cannot be used after this.
        previewImage.setImageDrawable(null);
        previewImage = null;
        checkMark = null;
        labelText = null;
    }

}
