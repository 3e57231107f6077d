/*
 * Looks up a bundled default icon for a carousel image URL. The URL string array and the drawable
 * typed array are parallel, so the drawable at the matching URL's index is returned. The typed
 * array is recycled on both the match and the no-match path. A null or unmatched URL gives null.
 */
package com.nd.hilauncherdev.widget.carousel.image;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;

public class DefaultIconLoader {
    public static Drawable getDefaultIcon(String iconUrl) {
        if (iconUrl != null) {
            String[] iconUrls = ThemeDataManager.getAppContext().getResources().getStringArray(R.array.carousel_defaulticon_url);
            TypedArray iconDrawables = ThemeDataManager.getAppContext().getResources().obtainTypedArray(R.array.carousel_defaulticon_drawable);
            for (int i = 0; i < iconUrls.length; i++) {
                if (iconUrls[i].equals(iconUrl)) {
                    Drawable drawable = iconDrawables.getDrawable(i);
                    iconDrawables.recycle();
                    return drawable;
                }
            }
            iconDrawables.recycle();
        }
        return null;
    }
}
