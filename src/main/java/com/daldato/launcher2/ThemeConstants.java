/*
 * Static theme settings computed once when the class loads: SDK level, whether only the ROM theme
 * is used, the theme package name, whether that name equals one fixed package, and the theme
 * download address. The package name comes from the config on devices where isDxRomDevice is true
 * and the config names one; otherwise it is the first line of an asset text file, and a failed
 * read leaves it null.
 */
package com.daldato.launcher2;

import android.os.Build;

import com.daldato.launcher2.config.ConfigLoader;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.icon.IconUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ThemeConstants {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final boolean isRomTheme = IconUtilities.isDxRomDevice()
            && ConfigLoader.getConfig().isRomThemeOnly();
    // 主题的包名
    public static final String themePackageName = readThemePackageName();
    /**
     * Static fields initialize in text order, so themePackageName is already set here; calling
     * equals on the literal gives false, not an exception, when it is null.
     */
    public static final boolean isIphoneTheme = "com.daldato.app.theme.dx_theme.iphone"
            .equals(themePackageName);
    public static final String themeUrl = ServerEnvironment.powerManagerDownloadUrl;

    private static String readThemePackageName() {
        if (IconUtilities.isDxRomDevice()
                && ConfigLoader.getConfig().getThemePackageName() != null) {
            return ConfigLoader.getConfig().getThemePackageName();
        } else {
            BufferedReader reader = null;
            try {
                String fileName = "thirdpart_theme_pkgname.txt";
                // ROM devices whose config names no package fall back to the ROM asset file; all
                // other devices read the third-party one.
                if (IconUtilities.isDxRomDevice()) {
                    fileName = "rom_theme_pkgname.txt";
                }
                // LauncherApplication.instance must be set before this class is first used, or
                // this line throws and the class fails to initialize.
                InputStream in = LauncherApplication.instance.getResources().getAssets()
                        .open(fileName);

                reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                // Only the first line is used; an empty asset file makes readLine return null.
                String pkgname = reader.readLine();
                return pkgname;
            } catch (IOException e) {
                // keep null
            } finally {
                // Close errors are swallowed so they cannot replace the value already being
                // returned.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }

            return null;
        }
    }
}
