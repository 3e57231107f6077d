package com.daldato.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;

import java.util.ArrayList;
import java.util.List;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** What the theme screens share: the previews' width, and the preview picture inside a theme's theme.zip. */
public class ThemeState {

    /** The previews' width in pixels; -1 until a screen works it out. */
    public static int previewWidth = -1;

    /**
     * The first picture named "preview..." in the theme.zip stream, decoded at 1/sampleSize of its
     * size; null when there is none. The stream is closed.
     */
    public static Bitmap decodePreview(InputStream themeZip, int sampleSize) throws IOException {
        ZipInputStream zip = new ZipInputStream(themeZip);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                String file = name.substring(name.lastIndexOf('/') + 1);
                if (!entry.isDirectory() && file.startsWith("preview")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = Math.max(1, sampleSize);
                    return BitmapFactory.decodeStream(zip, null, options);
                }
            }
            return null;
        } finally {
            zip.close();
        }
    }

    /** The last entry of the theme list: the tile that opens the theme store. */
    public static final String MORE = "more";
    /** Theme apps answer this broadcast (they unpack their theme for the launcher). */
    static final String ACTION_UNZIP_ASSETS = "com.daldato.theme.action.UNZIP_ASSETS";
    private static final String PREFS = "style_theme";

    public static String getStringPreference(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /** "default" (the launcher's own theme), the installed theme apps, then {@link #MORE}. */
    public static ArrayList getThemeList(Context context) {
        ArrayList<String> themes = new ArrayList<String>();
        themes.add("default");
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(new Intent(ACTION_UNZIP_ASSETS), 0)) {
            String pkg = info.activityInfo.packageName;
            if (!themes.contains(pkg)) {
                themes.add(pkg);
            }
        }
        themes.add(MORE);
        return themes;
    }

    /** The small preview kept in the theme's unpacked folder, or null. */
    public static Bitmap loadPreviewBitmap(String themePackage, Context context) {
        Drawable preview = ThemeFileManager.loadIconDrawable(themePackage, "preview_small");
        return preview instanceof BitmapDrawable ? ((BitmapDrawable) preview).getBitmap() : null;
    }

    /** The theme's name, for the package of an installed theme app or "default". */
    public static String getThemeTitle(Context context, String themePackage) {
        Context themeContext = null;
        if (!"default".equals(themePackage)) {
            try {
                themeContext = context.createPackageContext(themePackage, 0);
            } catch (Exception e) {
                return themePackage;
            }
        }
        return getThemeInfo(context, themeContext, themePackage);
    }

        /** The theme's name: its app's label, the launcher's own for "default", else the package. */
    public static String getThemeInfo(Context context, Context themeContext, String themePackage) {
        if (themeContext == null) {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        ApplicationInfo info = themeContext.getApplicationInfo();
        CharSequence label = info == null ? null : info.loadLabel(context.getPackageManager());
        return label == null ? themePackage : label.toString();
    }
}
