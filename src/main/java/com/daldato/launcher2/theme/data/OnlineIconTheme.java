/*
 * Online icon theme built from JSON. Its files live under the external icon directory, and it
 * passes position 3 to OnlineThemeBase. CREATOR rebuilds it from a Parcel.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher2.theme.ThemePaths;

/**
 * Describe an online icon theme
 */
public class OnlineIconTheme extends OnlineThemeBase {
    public static final Parcelable.Creator CREATOR = new OnlineIconThemeCreator();
    
    public OnlineIconTheme(String infoJson) {
        super(ThemePaths.externalIconDir, infoJson, 3);
    }
    
    @Override
    public String getDataPath() {
        return super.getDataPath();
    }

    protected OnlineIconTheme(Parcel source) {
        super(source);
    }
}
