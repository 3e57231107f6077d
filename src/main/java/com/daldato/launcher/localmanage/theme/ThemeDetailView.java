/*
 * Loads the large preview image for one theme into a detail item and records in hasPreview whether
 * a real preview exists. A null package stands for the "more" entry and gets a fixed drawable.
 */
package com.daldato.launcher.localmanage.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.LauncherConfig;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.localmanage.DetailItemView;

public class ThemeDetailView extends DetailItemView {
    public ThemeDetailView(Context context) {
        super(context);
    }

    public ThemeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadPreview(String pkg) {
        Drawable bkg = null;

        if (pkg != null) {
            // The theme is loaded through the launcher's global context with both flags false, and
            // its preview is requested with getPreview(true).
            Context context = com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext();
            ThemeLoadResult t = ThemeLoader.load(context,
                    pkg, false, false);

            // If the theme fails to load, both the image and hasPreview keep their previous
            // values.
            if (t != null) {
                bkg = t.getPreview(true);
                previewView.setImageDrawable(bkg);

                // The default package never counts as having a preview.
                if (bkg != null && !LauncherConfig.PACKAGE_NAME.equals(pkg)) {
                    hasPreview = true;
                } else {
                    hasPreview = false;
                }
            }

        } else {
            // The "more" entry uses its own big drawable and never counts as having a preview.
            previewView.setImageResource(R.drawable.local_manage_theme_more_big);
            hasPreview = false;
        }
    }
}
