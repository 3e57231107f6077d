/*
 * Builds preview images for icon themes and starts applying the chosen one. The preview paths are
 * the preview files of every theme in the list. When a theme's package name is "system", its
 * decoded preview is copied onto a new ARGB bitmap. Up to sixteen installed launcher icons are
 * then drawn over it in a four-column grid below the status bar. Applying shows a progress dialog
 * and starts an IconStyleThread, and bindHandler hands this activity's message handler to
 * ThemeUtils.applyIconTheme.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import com.daldato.launcher2.theme.util.Utils;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.theme.data.ThemeBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemePreviewIcon extends ThemePreviewBase2 {
    ProgressDialog progressDialog = null;

    /**
     * Static, so it is shared by every instance; each icon's own bounds are parked here while it
     * is drawn at grid bounds.
     */
    private static final Rect tmpBounds = new Rect();

    private Handler mHandler = new IconMessageHandler(this);

    @Override
    protected ArrayList getImagePaths() {
        // Collect all preview files for each theme
        ArrayList ret = new ArrayList();
        Iterator<ThemeBase> it = getThemeList().iterator();
        // A theme may list several preview files, so the result can be longer than the theme list.
        while (it.hasNext()) {
            ThemeBase theme = it.next();
            ret.addAll(theme.listPreviewFiles());
        }

        return ret;
    }

    @Override
    protected Bitmap decodeImage(int index) {
        Bitmap base = super.decodeImage(index);

        // The theme is looked up with the same index as the image being decoded.
        ThemeBase theme = (ThemeBase) getThemeList().get(index);
        String pkgName = theme.getPackageName();
        if ("system".equals(pkgName)) {
            List<Drawable> icons = loadLauncherIcons();
            // Canvas needs a mutable bitmap, so the decoded preview is copied onto a fresh one
            // before icons are drawn over it.
            Bitmap ret = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ret);
            canvas.drawBitmap(base, 0, 0, DisplayUtils.bitmapPaint);

            // Each cell is a quarter of the width and a fifth of the height left under the status
            // bar. For example, a 480x800 preview with a 38 px status bar gives cells of 120 x
            // 152.4.
            float drawAreaWidth = base.getWidth() * (1.f) / 4;
            float drawAreaHeight = (base.getHeight() - (int) getResources().getDimension(
                    R.dimen.status_bar_height))
                    * (1.f) / 5;
            int iconMaxWidth = (int) getResources().getDimension(R.dimen.app_icon_size);
            int iconMaxHeight = (int) getResources().getDimension(R.dimen.app_icon_size);
            int x;
            int y;
            int realIconWidth;
            int realIconHeight;
            int iconWidth;
            int iconHeight;
            float scale = getDisplayDensity();
            int count = icons.size();
            for (int i = 0; i < count; i++) {
                // Launcher icons of any Drawable type are sized and drawn the same way.
                Drawable d = icons.get(i);
                iconWidth = d.getIntrinsicWidth();
                iconHeight = d.getIntrinsicHeight();

                // A non-positive intrinsic size, which Drawable reports when it has none, falls
                // back to the full icon size.
                if (iconWidth <= 0 || iconWidth <= 0) {
                    iconWidth = iconMaxWidth;
                    iconHeight = iconMaxHeight;
                } else if (iconMaxWidth < iconWidth || iconMaxHeight < iconHeight
                        || (iconWidth < iconMaxWidth && iconHeight < iconMaxHeight)) {
                    // Icons that are too big in either side, or smaller in both, are scaled so the
                    // longer side equals the maximum and the aspect ratio is kept. For example, a
                    // 96x72 icon with a 72 max becomes 72x54; square icons take the maximum in
                    // both sides.
                    float icon_ratio = (float)iconWidth / (float)iconHeight;
                    if (iconWidth > iconHeight) {
                        iconWidth = iconMaxWidth;
                        iconHeight = (int)(iconMaxWidth / icon_ratio);
                    } else if (iconHeight > iconWidth) {
                        iconHeight = iconMaxHeight;
                        iconWidth = (int)(iconMaxHeight * icon_ratio);
                    } else {
                        iconWidth = iconMaxWidth;
                        iconHeight = iconMaxHeight;
                    }
                }
                // Sizes are multiplied by 1.5 / density. At density 1.5 they stay as computed, and
                // at density 2.0 a 72 px icon becomes 54 px.
                realIconWidth = (int)(1.5 / scale * iconWidth);
                realIconHeight = (int)(1.5 / scale * iconHeight);
                // Column is i % 4 and row is i / 4, each centred in its cell. For example, i = 5
                // lands in column 1, row 1, offset down by the status bar height.
                x = (int)((i % 4) * drawAreaWidth + (drawAreaWidth - realIconWidth) / 2);
                y = (int)((i / 4) * drawAreaHeight + (int)getResources().getDimension(
                        R.dimen.status_bar_height)
                        + (drawAreaHeight - realIconHeight) / 2);

                tmpBounds.set(d.getBounds());
                d.setBounds(x, y, x + realIconWidth, y + realIconHeight);
                d.draw(canvas);
                // Restoring the saved bounds leaves the loaded icon drawable as it was before
                // drawing.
                d.setBounds(tmpBounds);
            }

            return ret;
        } else {
            return base;
        }
    }

    @Override
    protected void applyTheme() {
        // Any earlier dialog is closed first, so repeated applies do not stack dialogs.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = Utils
                .showProgressDialog(this, getResources().getString(R.string.theme_applying_icon_title),
                        getResources().getString(R.string.theme_applying_icon_message), true, false);

        IconStyleThread thread = new IconStyleThread(this);

        thread.start();
    }

    final void bindHandler(Context context) {
        ThemeUtils.applyIconTheme(this, mHandler);
    }

    private List<Drawable> loadLauncherIcons() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

        // At most sixteen icons, four full rows of the grid, in the order the package manager
        // returns them.
        int count = Math.min(16, apps.size());
        List<Drawable> drawables = new ArrayList<Drawable>(count);

        for (int i = 0; i < count; i++) {
            Drawable d = apps.get(i).activityInfo.loadIcon(pm);
            drawables.add(d);
        }

        return drawables;
    }

    /**
     * The density is read from the default display's metrics and drives the icon scale in
     * decodeImage.
     */
    private float getDisplayDensity() {
        DisplayMetrics d = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(d);
        return d.density;
    }
}
