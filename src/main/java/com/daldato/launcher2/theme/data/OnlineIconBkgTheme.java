/*
 * Online icon background theme built from JSON. Its files live under the external icon background
 * directory, and it passes position 4 to OnlineThemeBase. CREATOR rebuilds it from a Parcel.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher2.theme.ThemePaths;

/**
 * Describe an online icon background theme
 */
public class OnlineIconBkgTheme extends OnlineThemeBase {
    public static final Parcelable.Creator CREATOR = new OnlineIconBkgThemeCreator();
    
    public OnlineIconBkgTheme(String infoJson) {
        super(ThemePaths.externalIconBkgDir, infoJson, 4);
    }
    
    @Override
    public String getDataPath() {
        return super.getDataPath();
    }

    protected OnlineIconBkgTheme(Parcel source) {
        super(source);
    }
}
