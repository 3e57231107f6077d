/*
 * Holds icon settings in static fields, read from the current theme package with resource values
 * as the fallback. init loads all five values only while initialized is false, and reset clears
 * that flag so the next init reads them again. Each loader assigns its own static field and also
 * returns the value, which init then assigns a second time.
 */
package com.daldato.launcher2.icon;

import android.content.Context;

import com.daldato.dxhome.R;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.util.LauncherUtils;

public final class IconSettings {
    public static boolean  initialized    = false;
    /**
     * Stays -1 until init runs.
     */
    public static int      defaultSkin    = -1;
    public static int      applyDefaultSwitch = 0;
    public static int      blackAndWhiteSwitch = 0;
    public static float    iconWidth;
    public static float    iconHeight;

    public static void init(Context c) {
        if (!initialized) {
            applyDefaultSwitch = loadApplyDefaultSwitch(c);
            iconWidth = loadIconWidth(c);
            iconHeight = loadIconHeight(c);
            defaultSkin = loadDefaultSkin(c);
            blackAndWhiteSwitch = loadBlackAndWhiteSwitch(c);
            initialized = true;
        }
    }
    
    public static void reset() {
        initialized = false;
    }
    
    /**
     * Takes the theme's dimension if present, else the app_icon_height resource, in pixels as
     * getDimension returns it.
     */
    private static float loadIconHeight(Context c) {
        Float vf = LauncherUtils.getDimensionFromThemePackage(c, "appIconHeight");
        if (vf == null) {
            iconHeight = c.getResources().getDimension(R.dimen.app_icon_height);
        } else {
            iconHeight = vf;
        }
        return iconHeight;
    }
     
    private static float loadIconWidth(Context c) {
        Float vf = LauncherUtils.getDimensionFromThemePackage(c, "appIconWidth");
        if (vf == null) {
            iconWidth = c.getResources().getDimension(R.dimen.app_icon_width);
        } else {
            iconWidth = vf;
        }
        return iconWidth;
    }
    
    private static int loadBlackAndWhiteSwitch(Context c) {
        Integer vi = LauncherUtils.getIntegerFromThemePackage(c, "blackAndWhiteSwitch");
        if (vi == null) {
            blackAndWhiteSwitch = c.getResources().getInteger(R.integer.default_black_and_white_switch);
        } else {
            blackAndWhiteSwitch = vi;
        }
        return blackAndWhiteSwitch;
    }

    private static int loadDefaultSkin(Context c) {
        Integer vi = LauncherUtils.getIntegerFromThemePackage(c, "defaultSkin");
        if (vi == null) {
            defaultSkin = c.getResources().getInteger(R.integer.default_skin);
        } else {
            defaultSkin = vi;
        }
        return defaultSkin;
    }

    /**
     * With no theme value, uses the default resource when no theme package is set or
     * LauncherUtils.isIphone5Theme is true, and the alternate resource otherwise.
     */
    public static int loadApplyDefaultSwitch(Context c) {
        Integer vi = LauncherUtils.getIntegerFromThemePackage(c, "applyDefaultSwitch");
        if (vi == null) {
            if(ThemeState.themePackage == null || LauncherUtils.isIphone5Theme(c)) {
                applyDefaultSwitch = c.getResources().getInteger(R.integer.default_apply_default_switch);
            } else {
                applyDefaultSwitch = c.getResources().getInteger(R.integer.blackberry_apply_default_switch);
            }
        } else {
            applyDefaultSwitch = vi;
        }
        return applyDefaultSwitch;
    }
}
