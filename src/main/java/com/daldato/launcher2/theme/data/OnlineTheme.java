package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher2.theme.ThemePaths;

/**
 * Describe an online theme
 */
public class OnlineTheme extends OnlineThemeBase {
    public static final Parcelable.Creator CREATOR = new OnlineThemeCreator();
    
    public OnlineTheme(String infoJson) {
        // Online full themes always sit at list position 0 under THEME_ROOT.
        super(ThemePaths.externalThemeDir, infoJson, 0);
    }
    
    /**
     * Initialized from Parcel
     * 
     * @param source - the Parcel
     */
    protected OnlineTheme(Parcel source) {
        super(source);
    }
}
