package com.daldato.launcher2.theme.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import com.daldato.launcher2.theme.ThemePaths;

/**
 * Describe an icon background theme
 */
public class IconBkgTheme extends ThemeBase {
    public static final Parcelable.Creator CREATOR = new IconBkgThemeCreator();
    
    public IconBkgTheme(Context context, String pkg, int type) {
        // Type 1 selects BKG_THEME_ROOT and every other type BKG_THEME_DIR. The root must be known
        // before ThemeBase tries to read the info file under it.
        super(context, pkg, (type == 1) ? ThemePaths.externalIconBkgDir : ThemePaths.internalIconBkgDir,
                type);
    }
    
    @Override
    public String getPreviewPath() {
        return super.getPreviewPath();
    }
    
    @Override
    public String getDataPath() {
        return super.getDataPath();
    }
    
    public static final String DRAWABLE_DIR = ThemePaths.internalThemeRoot + "/com.daldato.res/res/drawable";
    
    /**
     * Get theme front icon asset path
     * 
     * @return the icon asset path
     */
    public String getIconFrontPath() {
        // Returns null when the file is absent, so callers must cope with a theme that has no
        // front layer.
        File f = new File(getDataPath(), "/dx_theme_icon_front.png");
        return f.exists() ? f.getPath() : null;
    }
    
    /**
     * Get theme back icon asset path
     * 
     * @return the icon asset path
     */
    public String getIconBackPath() {
        // Returns null when the file is absent, like getIconFrontPath.
        File f = new File(getDataPath(), "/dx_theme_icon_back.png");
        return f.exists() ? f.getPath() : null;
    }

    /**
     * Initialized from Parcel
     * 
     * @param source - the Parcel
     */
    protected IconBkgTheme(Parcel source) {
        super(source);
    }

}
