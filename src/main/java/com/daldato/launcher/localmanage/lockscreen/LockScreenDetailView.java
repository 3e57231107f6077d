/*
 * Fills the preview image of a detail page: a package name loads that package's big preview
 * drawable and falls back to its default variant, while a null name shows a built-in drawable and
 * clears hasPreview.
 */
package com.daldato.launcher.localmanage.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.UiHelper;
import com.daldato.launcher.localmanage.DetailItemView;

public class LockScreenDetailView extends DetailItemView {

    public LockScreenDetailView(Context context) {
        super(context);
    }

    public LockScreenDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadPreview(String pkgName) {
        if (pkgName != null) {
            Drawable d = UiHelper.loadPackageDrawable(getContext(), pkgName,
                    "lockscreen_preview_big");

            if (d == null) {
                d = UiHelper.loadPackageDrawable(getContext(),
                        pkgName, "lockscreen_preview_big_default");
            }
            if (d != null) {
                previewView.setImageDrawable(d);
            }
            // hasPreview is set for any non-null package, even when both lookups return null and
            // the previous image is left in place.
            hasPreview = true;
        } else {
            previewView.setImageResource(R.drawable.local_manage_lockscreen_more_big);
            hasPreview = false;
        }
    }
}
