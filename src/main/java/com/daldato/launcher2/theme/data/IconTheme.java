/*
 * Describes an icon theme whose files sit under the external icon directory when type is 1 and
 * under the internal one otherwise. The package named "system" gets special handling. Its
 * constructor swaps in a localized name. loadOverview paints up to four launcher app icons in a
 * 2x2 grid over the decoded overview image, using getLauncherIcons for the drawables. The static
 * sTempBounds is scratch space shared by every instance, used to save and restore each icon's
 * bounds around drawing.
 */
package com.daldato.launcher2.theme.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import com.daldato.launcher2.theme.ThemePaths;

/**
 * Describe an icon theme
 */
public class IconTheme extends ThemeBase {
    public static final Parcelable.Creator CREATOR = new IconThemeCreator();

    public IconTheme(Context context, String pkg, int type) {
        super(context, pkg, (type == 1) ? ThemePaths.externalIconDir : ThemePaths.internalIconDir,
                type);
        
        // This runs after the super constructor has parsed info.json, so it overrides any name
        // read from there.
        if ("system".equals(getPackageName())) {
            mName = mContext.getResources().getString(R.string.theme_system_default);
        }
    }

    @Override
    public String getPreviewPath() {
        return super.getPreviewPath();
    }
    
    @Override
    public String getDataPath() {
        return super.getDataPath();
    }

    public static final String ICON_DIR = ThemePaths.internalThemeRoot + "/icon";

    /**
     * Initialized from Parcel
     * @param source - the Parcel
     */
    protected IconTheme(Parcel source) {
        super(source);
    }
    
    @Override
    public Bitmap loadOverview(Context context) {
        Bitmap preview = super.loadOverview(context);
        
        // Other packages return the decoded overview unchanged; only "system" gets a new composed
        // bitmap.
        if ("system".equals(getPackageName())) {
            // For the system default theme, draw the first launcher
            // application icons over the overview image.
            List<Drawable> icons = getLauncherIcons();
            Bitmap composed = Bitmap.createBitmap(preview.getWidth(),
                    preview.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(composed);
            canvas.drawBitmap(preview, 0.0f, 0.0f, DisplayUtils.bitmapPaint);
            
            // Each cell is half the overview in each dimension. Example: a 200x160 overview gives
            // 100x80 cells, and each icon box is 97x77 after the 3px margin.
            final float cellWidth = preview.getWidth() * 1.0f / 2;
            final float cellHeight = preview.getHeight() * 1.0f / 2;
            final float margin = 3.0f;
            // The fitted size starts from the full box for each icon
            int w, h;
            final int size = icons.size();
            
            int iw, ih;
            float ratio;
            
            for (int i = 0; i < size; ++i) {
                Drawable icon = icons.get(i);
                w = (int)(cellWidth - margin);
                h = (int)(cellHeight - margin);
                // A non-positive intrinsic size skips fitting, so that icon fills the whole box.
                iw = icon.getIntrinsicWidth();
                ih = icon.getIntrinsicHeight();
                
                // Adjust the size of icon to fit the cell
                if (iw > 0 && ih > 0) {
                    // An icon larger than the box in either dimension keeps its aspect ratio by
                    // shrinking the shorter side. Example: a 144x96 icon in a 97x77 box has ratio
                    // 1.5, so h becomes 64 and the icon draws at 97x64. A square icon matches
                    // neither branch and fills the whole box.
                    if (w < iw || h < ih) {
                        ratio = ((float)iw) / ih;
                        
                        if (iw > ih) {
                            h = (int)(w / ratio);
                        } else if (ih > iw){
                            w = (int)(h * ratio);
                        }
                    } else if (iw < w && ih < h) {
                        // Keep the original size
                        w = iw;
                        // An icon that equals the box in one dimension matches neither branch and
                        // is drawn at the full box size.
                        h = ih;
                    }
                }
                
                // i % 2 picks the column and i / 2 the row, and the icon is centred in its cell.
                // Example: i=3 with 100x80 cells and a 97x64 icon gives x=101 and y=88.
                final int x = (int)(cellWidth * (i % 2) + (cellWidth - w) / 2.0f);
                final int y = (int)(cellHeight * (i / 2) + (cellHeight - h) / 2.0f);
                
                // The icon's previous bounds are saved and put back after drawing, so the drawable
                // is left as it was.
                sTempBounds.set(icon.getBounds());
                icon.setBounds(x, y, x + w, y + h);
                icon.draw(canvas);
                icon.setBounds(sTempBounds);
            }
            
            // The base bitmap was already painted onto composed, which is returned in its place.
            preview = composed;
        }
        
        return preview;
    }
    
    /** Reusable struct to avoid allocation overhead. */
    private final static Rect sTempBounds = new Rect();
    
    /**
     * Returns up to four launcher activity icons in the order PackageManager lists them.
     */
    private List<Drawable> getLauncherIcons() {
        // The MAIN plus LAUNCHER query lists launcher activities. At most four are kept to fill
        // the 2x2 grid, and with no apps the overview is returned with no icons drawn on it.
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        final PackageManager packageManager = mContext.getPackageManager();
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        
        final int count = 4;
        final int size = Math.min(count, apps.size());
        
        final List<Drawable> result = new ArrayList<Drawable>(size);
        
        for (int i = 0; i < size; ++i) {
            final ResolveInfo app = apps.get(i);
            result.add(app.activityInfo.loadIcon(packageManager));
        }
        
        return result;
    }
}
