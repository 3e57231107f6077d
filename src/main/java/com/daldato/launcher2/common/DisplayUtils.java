package com.daldato.launcher2.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Screen sizes, pixel conversions, the icon scaling of small screens and the choice between the
 * launcher's own strings and those of the DX ROM build.
 */
public class DisplayUtils {
    /** Widget art is drawn for a 42 px tile; small screens draw it at 36 px. */
    public static final float ICON_SCALE = 36f / 42f;

    /** Paint for drawing cached bitmaps: filtered, so scaled art stays smooth. */
    public static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private static final String DX_ROM_CONFIG = "/system/etc/dianxin_config.xml";
    private static Boolean dxRom = null;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dipToPixels(Context context, int dip) {
        return dpToPx(context, dip);
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Screens narrower than 320 dp shrink the widget art. */
    public static boolean useScaledIcons(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 320;
    }

    public static Bitmap scaleDrawable(Drawable drawable, float scale) {
        int w = Math.max(1, Math.round(drawable.getIntrinsicWidth() * scale));
        int h = Math.max(1, Math.round(drawable.getIntrinsicHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The resource's bitmap, or cached when it is still usable. */
    public static Bitmap loadBitmap(Context context, int resId, Bitmap cached) {
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            Drawable d = context.getResources().getDrawable(resId);
            bitmap = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : scaleDrawable(d, 1f);
        }
        return bitmap;
    }

    /** As loadBitmap, shrunk by ICON_SCALE. */
    public static Bitmap loadScaledBitmap(Context context, int resId, Bitmap cached) {
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        Bitmap bitmap = loadBitmap(context, resId, null);
        int w = Math.max(1, Math.round(bitmap.getWidth() * ICON_SCALE));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ICON_SCALE));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** dxRom on a DX ROM device, normal elsewhere. */
    public static int pickResId(int normal, int dxRom) {
        return isDxRom() ? dxRom : normal;
    }

    public static int selectStringId(int normal, int dxRom) {
        return pickResId(normal, dxRom);
    }

    /** The ROM names itself in its config file with a version value starting DXROM or DXSimple. */
    public static boolean isDxRom() {
        if (dxRom == null) {
            boolean result = false;
            File config = new File(DX_ROM_CONFIG);
            if (config.exists()) {
                try (InputStream in = new FileInputStream(config)) {
                    byte[] data = new byte[(int) Math.min(config.length(), 65536)];
                    int n = in.read(data);
                    String text = n > 0 ? new String(data, 0, n, "UTF-8") : "";
                    result = text.contains("value=\"DXROM") || text.contains("value=\"DXSimple");
                } catch (Exception e) {
                    // unreadable: not a DX ROM
                }
            }
            dxRom = result;
        }
        return dxRom;
    }

    /** The DX browser comes with the DX ROM; elsewhere its shortcuts open the system browser. */
    public static boolean useSystemBrowser() {
        return !isDxRom();
    }

    /** The launcher's own package changes need no reload of the app lists. */
    public static boolean isIgnoredPackage(String packageName, Context context) {
        return context.getPackageName().equals(packageName);
    }

    /** The screen's logical density (1 at 160 dpi). */
    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** Pixels for a text size of sp scaled pixels. */
    public static float spToPx(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A fling's velocity in dp per second, so that page snaps feel the same on every screen. */
    public static int scaleVelocity(int velocity) {
        return (int) (velocity / density());
    }

    /** The gap between two dock items, in pixels. */
    public static int itemSpacing() {
        return dpToPx(4);
    }

    /** The dock's padding at both ends together, in pixels. */
    public static int dockPadding() {
        return dpToPx(16);
    }

    /** The status bar's height in pixels, as the system defines it; 0 when it defines none. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** An icon size for this screen: screens narrower than 320 dp shrink it by ICON_SCALE. */
    public static int adjustIconSize(int size) {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 320
                ? Math.round(size * ICON_SCALE) : size;
    }

    /** The preference that the icon style screen sets when system apps take the launcher's icon style. */
    public static final String PREF_SYSTEM_ICON_STYLE = "pref_replace_system_icon";

    /** Stores that system apps' icons are drawn in the launcher's (dx) icon style. */
    public static void applySystemIconStyle(Context context) {
        context.getSharedPreferences("com.daldato.dxhome_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_SYSTEM_ICON_STYLE, true).commit();
    }
}
