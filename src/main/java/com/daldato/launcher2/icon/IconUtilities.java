/*
 * Builds the bitmaps the launcher shows for apps, shortcuts, dock entries and folders. Each icon
 * is chosen from the active theme or built-in resources, then composed on one shared canvas with
 * optional random back and front layers, a grayscale pass and a mask. The icon sizes are computed
 * lazily by initIconResources on the first render. themeLoaded records whether the theme layers
 * are already cached on the application object, and transparentBoard, set while those layers load,
 * switches rendering to smaller sizes and 6/7 scaling. Callers lock on sharedCanvas around all
 * shared drawing state. The class also caches screen metrics and density for unit conversions.
 * LauncherApplication.instance must exist before the class loads.
 */
package com.daldato.launcher2.icon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.TableMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.daldato.launcher2.BitmapHolderDrawable;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.R;
import com.daldato.launcher2.ThemeConstants;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.IconBkgTheme;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Various utilities shared amongst the Launcher's classes.
 */
public final class IconUtilities {
    /**
     * Cached result of the settings-activity query. Null means not yet asked; after the first
     * answer, hasAppSettingsActivity reuses it for as long as the class stays loaded.
     */
    private static Boolean hasAppSettings = null;

    /**
     * Display density cached by getDensity2. Zero marks it unread, so the first caller's context
     * fixes the value for all later conversions.
     */
    private static float density = 0;

    /**
     * Same lazy pattern for getDensityDpi, holding the integer dpi from DisplayMetrics as a float.
     */
    private static float densityDpi = 0;

    /**
     * Set on the first getScreenWidth call and never refreshed, so a later change in display width
     * is not seen.
     */
    private static int screenWidth = 0;

    /**
     * Set on the first getScreenHeight call and never refreshed afterwards.
     */
    private static int screenHeight = 0;

    /**
     * Icon geometry in pixels. -1 means initIconResources has not run, and renderIconBitmap and
     * fitBitmapToIconSize test iconWidth for that. After init, the canvas sizes equal the app icon
     * size and scaledIconSize comes from updateScaledIconSize.
     */
    public static int iconWidth = -1;
    private static int iconHeight = -1;
    public static int canvasWidth = -1;
    public static int canvasHeight = -1;
    public static int smallIconWidth = -1;
    private static int smallIconHeight = -1;
    public static int scaledIconSize = -1;
    
    /**
     * Configured in initIconResources with a blur radius scaled by density.
     */
    private static final Paint blurPaint = new Paint();
    private static final Paint shadowPaint = new Paint();
    private static final Paint highlightPaint = new Paint();
    private static final Paint fadedPaint = new Paint();
    private static final Rect tempRect = new Rect();
    /**
     * One canvas reused by every render and scale routine. Callers lock on it and point it at a
     * fresh bitmap each time, so drawing through it outside the lock could land on another
     * thread's bitmap.
     */
    private static final Canvas sharedCanvas = new Canvas();
    static {
        // The filter clears the dither flag and sets bitmap filtering on every paint drawn through
        // this canvas, so scaled bitmaps are smoothed.
        sharedCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Read when the class loads, so LauncherApplication.instance must be set before any use of
     * this class.
     */
    static final int touchSlop = ViewConfiguration.get(LauncherApplication.instance)
            .getScaledTouchSlop();

    public final static Paint sharedPaint = new Paint();

    /**
     * Set once layers or back/front drawables are cached on the application object. While it is
     * true, loadIconLayers and loadBackAndFrontDrawables return the cached objects, so a theme
     * change is only seen after the flag is set back to false.
     */
    public static boolean themeLoaded = false;

    /**
     * True when a back layer's pixels are all zero, or when a no_board theme has a decodable back
     * image. Rendering then draws icons at the small size, and the getScaled* helpers shrink icons
     * to 6/7.
     */
    public static boolean transparentBoard = false;

    /**
     * Class names whose icon resolveThemeIcon took from a built-in drawable resource.
     * ArrayList.add appends, so repeated resolution stores duplicates.
     */
    static ArrayList<String> themedIconPackages = new ArrayList<String>();

    /**
     * Picks the back and front layer variants, so the same app can get a different layer each time
     * it is rendered.
     */
    static Random random = new Random();

    /** Whether resolveThemeIcon served this component's icon from the theme or the built-in art. */
    public static boolean hasThemeIcon(ComponentName component) {
        // Matches on the class name only; the component's package is ignored, and a null component
        // gives false.
        return component != null && themedIconPackages.contains(component.getClassName());
    }

    /**
     * Same lookup without transparent-board fitting.
     */
    public static Drawable loadThemedDrawable(Context context, String key, int defaultId) {
        return loadThemedDrawable(context, key, defaultId, false);
    }

    public static Drawable loadThemedDrawable(Context context, String key, int defaultId,
            boolean fitToTransparentBoard) {
        // The theme drawable wins; the resource id is loaded only when the theme has none, so
        // defaultId must name a valid drawable.
        Drawable drawable = LauncherUtils.getThemeDrawable(context, key);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(defaultId);
        }

        // With fitting on a transparent board, the result becomes a BitmapHolderDrawable scaled to
        // 6/7 of its intrinsic size. Otherwise the drawable is returned as loaded.
        if (fitToTransparentBoard && isTransparentBoard(context)) {
            drawable = getScaledIconDrawable(context, drawable, null);
        }

        return drawable;
    }

    public static Drawable resolveThemeIcon(String className, Drawable defaultIcon, Context context) {
        // The system theme bypasses every lookup and leaves themedIconPackages untouched.
        if (isSystemTheme()) {
            return defaultIcon;
        }
        Drawable icon = defaultIcon;
        // Dots become underscores so the class name can serve as a resource name, e.g. "a.b.Main"
        // becomes "a_b_Main".
        String key = className.replace(".", "_");
        // In the default theme, a built-in resource is tried first and the class is recorded when
        // it is found.
        if ("default".equals(ThemeState.themeName)) {
            icon = LauncherUtils.getDrawableResource(context, key);
            if (icon != null) {
                themedIconPackages.add(className);
                return icon;
            }
        }
        // Otherwise the theme drawable is used when present. Only without one does the built-in
        // resource apply, which is also recorded. Icons served by the theme itself are not
        // recorded.
        Drawable drawable = LauncherUtils.getThemeDrawable(context, key);
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.Utilities", "createIconBitmap   drawable = " + drawable);
        }
        if (drawable == null) {
            drawable = LauncherUtils.getDrawableResource(context, key);
            if (drawable != null) {
                themedIconPackages.add(className);
                icon = drawable;
            } else {
                icon = defaultIcon;
            }
        } else {
            icon = drawable;
        }
        return icon;
    }

    /**
     * Returns a bitmap suitable for the all apps view.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context, boolean applyTheme,
            boolean applyFrame) {

        // Passes forInsideDock false, so theme layering depends only on applyTheme and not on the
        // default-icon switch.
        return createIconBitmap(icon, context, applyTheme, applyFrame, false);

    }

    /**
     * The same as createIconBitmap, but renders the icon at the small icon size,
     * scaling it if needed.
     */
    private static Bitmap createFramedIconBitmap(Drawable icon, Context context, boolean applyTheme,
            boolean applyFrame) {

        // Passes forInsideDock and isSmallIcon true, so theme layering also needs
        // IconSettings.applyDefaultSwitch == 1, and the size comes from the small-icon branch.
        return renderIconBitmap(icon, context, applyTheme, applyFrame, true, true);

    }

    public static Bitmap createIconBitmap(Drawable icon, Context context, boolean applyTheme,
            boolean applyFrame, boolean forInsideDock) {
        // Full-size rendering: isSmallIcon is false.
        return renderIconBitmap(icon, context, applyTheme, applyFrame, forInsideDock, false);
    }

    public static Bitmap renderIconBitmap(Drawable icon, Context context, boolean applyTheme,
            boolean applyFrame, boolean forInsideDock, boolean isSmallIcon) {
        // The lock covers sharedCanvas, tempRect, random and the lazily set size fields, all of
        // which every renderer shares.
        synchronized (sharedCanvas) { // we share the statics :-(
            // The first render computes the pixel sizes from resources; before that they are -1.
            if (iconWidth == -1) {
                initIconResources(context);
            }

            // IconSettings is re-initialised on every render, so switch and size values reflect
            // the current settings.
            IconSettings.init(context);
            // Outside the dock, canApply is always true; inside it, only when the switch is 1.
            // Example: forInsideDock true with switch 0 gives canApply false, so doApply is false
            // even when applyTheme is true.
            boolean canApply = (forInsideDock && IconSettings.applyDefaultSwitch == 1)
                    || !forInsideDock;
            boolean doApply = applyTheme && canApply;
            ArrayList<Drawable> backgrounds = new ArrayList<Drawable>();
            ArrayList<Drawable> fronts = new ArrayList<Drawable>();
            if (doApply) {
                // On the first load this can also set transparentBoard through
                // checkTransparentBoards, before the size choice below reads it.
                IconLists iconLists = loadIconLayers(context);
                backgrounds = iconLists.first;
                fronts = iconLists.second;
            }
            int iconW = iconWidth;
            int iconH = iconHeight;
            int bitmapW = canvasWidth;
            int bitmapH = canvasHeight;
            // Small icons use the theme's icon size when it applies and is smaller than the app
            // icon. Example: an app icon size of 72 and a theme width of 60 draw a 60x60 icon
            // centred on a 72x72 canvas. Otherwise both the icon and the canvas shrink to
            // scaledIconSize.
            if (isSmallIcon) {
                if (canApply && !transparentBoard && (iconW > (int) IconSettings.iconWidth || iconH > (int) IconSettings.iconHeight) && !LauncherUtils.isIphone5Theme(context)) {
                    iconW = (int) IconSettings.iconWidth;
                    iconH = (int) IconSettings.iconHeight;
                } else {
                    iconW = scaledIconSize;
                    iconH = scaledIconSize;
                    bitmapW = scaledIconSize;
                    bitmapH = scaledIconSize;
                }
            } else {
                // A transparent board draws the icon at the small icon size inside the full
                // canvas.
                if (transparentBoard) {
                    iconW = smallIconWidth;
                    iconH = smallIconHeight;
                } else {
                    // The intrinsic size is used when it fits within the theme's icon size;
                    // otherwise only the shorter side is recomputed. Example: 100x50 with theme
                    // width 60 gives ratio 2 and iconH 30, while iconW keeps the app icon size.
                    // Oversized squares, and non-positive intrinsic sizes, keep the default sizes.
                    int baseW = icon.getIntrinsicWidth();
                    int baseH = icon.getIntrinsicHeight();
                    if (baseW > 0 && baseH > 0) {
                        // Use the intrinsic size unless it exceeds the theme's icon size
                        if (!(IconSettings.iconWidth < baseW)
                                && !(IconSettings.iconHeight < baseH)) {
                            iconH = baseH;
                            iconW = baseW;
                        } else {
                            float ratio = (float) baseW / baseH;
                            if (baseW > baseH) {
                                iconH = (int) (IconSettings.iconWidth / ratio);
                            } else if (baseH > baseW) {
                                iconW = (int) (IconSettings.iconHeight * ratio);
                            }
                        }
                    }
                }
            }

            // The chosen size becomes the PaintDrawable's intrinsic size, so later size queries
            // agree with what was drawn.
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable)icon;
                painter.setIntrinsicWidth(iconW);
                painter.setIntrinsicHeight(iconH);
            } else if (icon instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable)icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // A bitmap without a density gets the display's density so it is drawn at the
                // expected scale.
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            // Setup the drawing classes
            Bitmap iconBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
            Canvas contentCanvas = sharedCanvas;
            contentCanvas.setBitmap(iconBitmap);

            // Draw a random back layer first.
            Drawable drawable = null;
            // The random back layer is stretched over the whole canvas, underneath the icon.
            if (doApply && backgrounds.size() > 0) {
                drawable = backgrounds.get(random.nextInt(backgrounds.size()));
                drawable.setBounds(0, 0, bitmapW, bitmapH);
                drawable.draw(contentCanvas);
            }
            if (doApply) {
                // On the themed path, the icon is flattened to a bitmap, optionally grayed, then
                // masked. The result replaces icon only inside this method.
                Bitmap origin = LauncherUtils.drawableToBitmap(icon);
                if (IconSettings.blackAndWhiteSwitch == 1) {
                    origin = toGrayscale(origin);
                }
                Bitmap bitmap = applyIconMask(context, origin);
                icon = new BitmapDrawable(context.getResources(), bitmap);
            }
            // Centring offsets. Example: a 72-pixel canvas and a 60-pixel icon give x = 6.
            int x = (bitmapW - iconW) / 2;
            int y = (bitmapH - iconH) / 2;

            // Bounds are saved and restored so the caller's drawable keeps its own bounds after
            // being drawn here.
            tempRect.set(icon.getBounds());
            icon.setBounds(x, y, x + iconW, y + iconH);
            icon.draw(contentCanvas);
            icon.setBounds(tempRect);
            // The front layer is picked independently of the back layer and stretched over the
            // icon.
            if (doApply && fronts.size() > 0) {
                drawable = fronts.get(random.nextInt(fronts.size()));
                drawable.setBounds(0, 0, bitmapW, bitmapH);
                drawable.draw(contentCanvas);
            }
            return iconBitmap;
        }
    }

    /**
     * Draws the source once through a zero-saturation colour matrix onto a new ARGB bitmap of the
     * same size; the source is not modified.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int h = bmpOriginal.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * A theme package other than "default" without a mask returns the bitmap unmasked. A default
     * or null package uses the built-in mask.
     */
    private static Bitmap applyIconMask(Context context, Bitmap bitmap) {
        Drawable maskDrawable = null;
        if ((ThemeState.themePackage != null && !ThemeState.themePackage.equals("default"))) {
            maskDrawable = LauncherUtils.getThemeDrawable(context, "dx_theme_icon_mask");
            if (maskDrawable == null) {
                return bitmap;
            }
        } else {
            maskDrawable = context.getResources().getDrawable(R.drawable.dx_theme_icon_mask);
        }

        int width = bitmap.getWidth();
        // The output is square, sized by the source width. The mask is drawn first, then the icon
        // with SRC_OUT, which keeps icon pixels only where the mask is transparent and clears the
        // area the mask covers.
        Bitmap newbmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas();
        cv.setBitmap(newbmp);
        maskDrawable.setBounds(0, 0, newbmp.getWidth(), newbmp.getHeight());
        maskDrawable.draw(cv);
        Rect src = new Rect();
        src.top = 0;
        src.left = 0;
        src.right = bitmap.getWidth();
        src.bottom = bitmap.getHeight();
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // The same rect serves as source and destination, so the icon is copied unscaled and
        // aligned to the top-left.
        cv.drawBitmap(bitmap, src, src, paint);
        return newbmp;
    }

    /**
     * The context is ignored; the answer is the flag set while theme layers load.
     */
    public static boolean isTransparentBoard(Context context) {
        return transparentBoard;
    }

    /**
     * The output keeps the intrinsic size, and the drawable is drawn centred at the scaled size
     * inside it. Example: 84x84 at scale 6/7 draws 72x72 at offset 6. A positive intrinsic size is
     * needed, since createBitmap rejects zero or negative dimensions.
     */
    public static Bitmap scaleDrawableToBitmap(Drawable icon, float scale) {
        int originWidth = icon.getIntrinsicWidth();
        int originHeight = icon.getIntrinsicHeight();
        int width = (int) (originWidth * scale);
        int height = (int) (originHeight * scale);

        Bitmap iconBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ARGB_8888);
        synchronized (sharedCanvas) {
            Canvas contentCanvas = sharedCanvas;
            contentCanvas.setBitmap(iconBitmap);
            int x = (originWidth - width) / 2;
            int y = (originHeight - height) / 2;
            tempRect.set(icon.getBounds());
            icon.setBounds(x, y, x + width, y + height);
            icon.draw(contentCanvas);
            icon.setBounds(tempRect);
            return iconBitmap;
        }
    }

    /**
     * Like scaleDrawableToBitmap, but resamples the bitmap through LauncherUtils.scaleBitmap and
     * draws it with dither and anti-aliasing. Example: 96x96 at 6/7 becomes 82x82 at offset 7.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float scale) {
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        int width = (int) (originWidth * scale);
        int height = (int) (originHeight * scale);

        Bitmap iconBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ARGB_8888);
        synchronized (sharedCanvas) {
            Canvas contentCanvas = sharedCanvas;
            contentCanvas.setBitmap(iconBitmap);
            int x = (originWidth - width) / 2;
            int y = (originHeight - height) / 2;
            Bitmap bitmap = LauncherUtils.scaleBitmap(origin, width, height);
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            contentCanvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(x, y, x + width, y + height), paint);
            return iconBitmap;
        }
    }

    /**
     * If we are in transparent board theme, scale the origin icon bitmap to 6/7 size.
     */
    public static Bitmap getScaledIconBitmap(Context context, Bitmap origin, Bitmap scaled) {
        // A non-null scaled bitmap is returned as given, so callers can keep and reuse an earlier
        // scaled copy.
        if (!isTransparentBoard(context)) {
            return origin;
        }
        if (scaled == null) {
            // 0.85714287f is 6/7 as a float.
            return scaleBitmap(origin, 0.85714287f);
        } else {
            return scaled;
        }
    }

    /**
     * If we are in transparent board theme, scale the origin icon drawable to 6/7 size.
     */
    public static Drawable getScaledIconDrawable(Context context, Drawable origin, Drawable scaled) {
        if (!isTransparentBoard(context)) {
            return origin;
        }
        if (scaled == null) {
            return new BitmapHolderDrawable(scaleDrawableToBitmap(origin, 0.85714287f));
        } else {
            return scaled;
        }
    }

    /**
     * Unlike the two helpers above, this scales whether or not the board is transparent.
     */
    public static Bitmap getScaledResourceBitmap(Context context, int resourceId, Bitmap scaled) {
        if (scaled == null) {
            return scaleDrawableToBitmap(context.getResources().getDrawable(resourceId), 0.85714287f);
        } else {
            return scaled;
        }
    }

    /**
     * Layer sources, in order: a "default" themeVersion uses built-in art; any other non-null
     * version uses PNG files in IconBkgTheme.DRAWABLE_DIR; a null version uses the theme package's
     * drawables when the package is not "default". When neither list gets anything, the built-in
     * layers are used.
     */
    public static IconLists loadIconLayers(Context context) {
        LauncherApplication application = (LauncherApplication)context.getApplicationContext();
        ArrayList<Drawable> backgrounds = new ArrayList<Drawable>();
        ArrayList<Drawable> fronts = new ArrayList<Drawable>();
        if (themeLoaded == false) {
            if (ThemeState.themeVersion != null) {
                if (ThemeState.themeVersion.equals("default")) {
                    fronts = loadDefaultFrontLayers(context);
                    backgrounds = loadDefaultBackLayers(context);
                } else {
                    fronts = loadThemeFrontFiles(context);
                    backgrounds = loadThemeBackFiles(context);
                }
            } else {
                if (ThemeState.themePackage != null
                        && !ThemeState.themePackage.equals("default")) {
                    fronts = loadThemeLayers(context, "dx_theme_icon_front");
                    backgrounds = loadThemeLayers(context, "dx_theme_icon_back");
                }
            }
            if (backgrounds.size() == 0 && fronts.size() == 0) {
                fronts = loadDefaultFrontLayers(context);
                backgrounds = loadDefaultBackLayers(context);
            }

            // Only the back layers decide transparentBoard.
            if (backgrounds.size() > 0) {
                checkTransparentBoards(backgrounds);
            }

            // appList keeps the back layers and widgetList the front layers for later calls.
            application.appList = backgrounds;
            application.widgetList = fronts;
            themeLoaded = true;
        } else {
            // Cached path: later calls get these lists even if the theme has changed since they
            // were stored.
            backgrounds = application.appList;
            fronts = application.widgetList;
        }
        return new IconLists(backgrounds, fronts);
    }

    private static ArrayList<Drawable> loadThemeBackFiles(Context context) {
        ArrayList<Drawable> backgrounds = new ArrayList<Drawable>();
        // One file per layer, so at most one back; a missing or undecodable file leaves the list
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(IconBkgTheme.DRAWABLE_DIR + "/dx_theme_icon_back.png");
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            backgrounds.add(drawable);
        }
        return backgrounds;
    }

    private static ArrayList<Drawable> loadThemeFrontFiles(Context context) {
        ArrayList<Drawable> fronts = new ArrayList<Drawable>();
        Bitmap bitmap = BitmapFactory.decodeFile(IconBkgTheme.DRAWABLE_DIR + "/dx_theme_icon_front.png");
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            fronts.add(drawable);
        }
        return fronts;
    }

    /**
     * Loads the base name, then variants _2 to _4, each skipped on its own if absent. Without the
     * base, no variants are tried and the list is empty.
     */
    private static ArrayList<Drawable> loadThemeLayers(Context context, String layerName) {
        ArrayList<Drawable> frontsOrBackgrounds = new ArrayList<Drawable>();
        Drawable drawable = LauncherUtils.getThemeDrawable(context, layerName);
        if (drawable != null) {
            frontsOrBackgrounds.add(drawable);
            for (int i = 2; i <= 4; i++) {
                drawable = LauncherUtils.getThemeDrawable(context, layerName + "_" + i);
                if (drawable != null) {
                    frontsOrBackgrounds.add(drawable);
                }
            }
        }
        return frontsOrBackgrounds;
    }

    /**
     * Built-in front layers: the base resource plus _2 to _4, found by name, where an id of 0
     * means the variant does not exist.
     */
    private static ArrayList<Drawable> loadDefaultFrontLayers(Context context) {
        ArrayList<Drawable> frontsOrBackgrounds = new ArrayList<Drawable>();
        Drawable drawable = context.getResources().
                getDrawable(R.drawable.dx_theme_icon_front);
        if (drawable != null) {
            frontsOrBackgrounds.add(drawable);
            for (int i = 2; i <= 4; i++) {
                String name = "dx_theme_icon_front_" + i;
                int drawableID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (drawableID != 0) {
                    drawable = context.getResources().getDrawable(drawableID);
                    if (drawable != null) {
                        frontsOrBackgrounds.add(drawable);
                    }
                }
            }
        }
        return frontsOrBackgrounds;
    }

    private static ArrayList<Drawable> loadDefaultBackLayers(Context context) {
        ArrayList<Drawable> frontsOrBackgrounds = new ArrayList<Drawable>();
        Drawable drawable = context.getResources().
                getDrawable(R.drawable.dx_theme_icon_back);
        if (drawable != null) {
            frontsOrBackgrounds.add(drawable);
            // Back layers only go up to _3, so at most three built-in backs.
            for (int i = 2; i <= 3; i++) {
                String name = "dx_theme_icon_back_" + i;
                int drawableID = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (drawableID != 0) {
                    drawable = context.getResources().getDrawable(drawableID);
                    if (drawable != null) {
                        frontsOrBackgrounds.add(drawable);
                    }
                }
            }
        }
        return frontsOrBackgrounds;
    }

    /**
     * Same source order as loadIconLayers, but it returns a single back and front pair. It also
     * handles no_board themes, and it only caches when cache is true.
     */
    public static Drawable[] loadBackAndFrontDrawables(Context context, boolean cache) {
        Drawable backDrawable = null;
        Drawable frontDrawable = null;
        boolean isNoBoard = false;
        final LauncherApplication application = (LauncherApplication)context.getApplicationContext();
        if (themeLoaded == false) {
            
            if (ThemeState.themeVersion != null) {
                if (ThemeState.themeVersion.equals("default")) {
                    backDrawable = context.getResources().getDrawable(R.drawable.dx_theme_icon_back);
                    frontDrawable = context.getResources().getDrawable(R.drawable.dx_theme_icon_front);
                    isNoBoard = false;
                } else {
                    String backUri = IconBkgTheme.DRAWABLE_DIR + "/dx_theme_icon_back.png";
                    String frontUri = IconBkgTheme.DRAWABLE_DIR + "/dx_theme_icon_front.png";
                    Bitmap bitmapBack = BitmapFactory.decodeFile(backUri);
                    Bitmap bitmapFront = BitmapFactory.decodeFile(frontUri);
                    if (bitmapBack != null) {
                        backDrawable = new BitmapDrawable(context.getResources(), bitmapBack);
                    }
                    if (bitmapFront != null) {
                        frontDrawable = new BitmapDrawable(context.getResources(), bitmapFront);
                    }
                    // A no_board theme with a decodable back forces transparentBoard true, and the
                    // pixel scan below is skipped.
                    if (ThemeState.themeVersion.equals("no_board")
                            && bitmapBack != null) {
                        isNoBoard = true;
                        transparentBoard = true;
                    }
                }
            } else {
                if (ThemeState.themePackage != null
                        && !ThemeState.themePackage.equals("default")) {
                    backDrawable = LauncherUtils.getThemeDrawable(context, "dx_theme_icon_back");
                    frontDrawable = LauncherUtils.getThemeDrawable(context, "dx_theme_icon_front");
                }
            }

            // Built-in art applies only when both are missing; if just one was found, the other
            // stays null.
            if (backDrawable == null && frontDrawable == null) {
                backDrawable = context.getResources().getDrawable(R.drawable.dx_theme_icon_back);
                frontDrawable = context.getResources().getDrawable(R.drawable.dx_theme_icon_front);
            }

            // checkTransparentBoards skips a null back, so the flag is unchanged in that case.
            if (!isNoBoard) {
                ArrayList<Drawable> backgrounds = new ArrayList<Drawable>();
                backgrounds.add(backDrawable);
                checkTransparentBoards(backgrounds);
            }

            // Without cache, themeLoaded stays false and the next call reloads. The flag is shared
            // with loadIconLayers, so setting it here also makes that method return
            // application.appList and widgetList instead of loading.
            if (cache) {
                themeLoaded = true;
                application.defaultIcon = backDrawable;
                application.defaultIconAlt = frontDrawable;
            }
        } else {
            backDrawable = application.defaultIcon;
            frontDrawable = application.defaultIconAlt;
        }
        return new Drawable[] {
                backDrawable, frontDrawable
        };
    }

    /**
     * Reads every pixel of each bitmap layer, so the cost is width times height calls per layer. A
     * pixel's whole ARGB value must be 0 to count as transparent. The first non-zero pixel sets
     * the flag false and ends the whole scan; an all-zero bitmap sets it true and moves to the
     * next layer. Non-bitmap layers leave the flag unchanged, and an exception also leaves it as
     * it was.
     */
    private static void checkTransparentBoards(ArrayList<Drawable> frontsOrBackgrounds) {
        try {
            int len = frontsOrBackgrounds.size();
            for (int i = 0; i < len; i++) {
                Drawable d = frontsOrBackgrounds.get(i);
                if (d != null && d instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();

                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            if (bitmap.getPixel(x, y) != 0) {
                                transparentBoard = false;
                                return;
                            }
                        }
                    }
                    transparentBoard = true;
                }
            }
        } catch (Exception e) {
            if (ServerEnvironment.testEnvironment) {
                Log.d("YHH", "check transparent back board exception!", e);
            }
        }
    }

    /**
     * applyFrame is forwarded as applyTheme, and applyFrame itself is always true here.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context, boolean applyFrame) {
        return createIconBitmap(icon, context, applyFrame, true);
    }

    /**
     * A bitmap already at the app icon size is returned as is. Any other size is re-rendered with
     * theme layers into a new bitmap. The nested lock in renderIconBitmap is re-entrant, so
     * holding sharedCanvas here does not block it.
     */
    public static Bitmap fitBitmapToIconSize(Bitmap bitmap, Context context) {
        synchronized (sharedCanvas) {
            // we share the statics :-(
            if (iconWidth == -1) {
                initIconResources(context);
            }
            if (bitmap.getWidth() == iconWidth && bitmap.getHeight() == iconHeight) {
                return bitmap;
            }
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            Bitmap fitBitmap = createIconBitmap(drawable, context, true);
            return fitBitmap;
        }
    }

    /**
     * Runs once, from the first render or fit, under the sharedCanvas lock. The canvas size equals
     * the app icon size.
     */
    private static void initIconResources(Context context) {
        final Resources resources = context.getResources();

        // This local holds the density scale factor, not a dpi value. Example: at 2.0 the blur
        // radius below is 10 pixels.
        float densityDpi = resources.getDisplayMetrics().density;

        // Initialize defaults
        IconSettings.init(context);

        iconWidth = iconHeight = (int) resources.getDimension(R.dimen.app_icon_size);
        canvasWidth = canvasHeight = iconWidth;
        smallIconWidth = smallIconHeight = (int) resources.getDimension(R.dimen.app_small_icon_size);
        updateScaledIconSize(context);

        // blur/shadow/modal/outer glow + highlight/faded
        blurPaint.setMaskFilter(new BlurMaskFilter(5 * densityDpi, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setColor(0xffffc300);
        shadowPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
        highlightPaint.setColor(0xffff8e00);
        highlightPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.2f);
        fadedPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        fadedPaint.setAlpha(0x88);
    }
    
    /**
     * The compatible-theme branch copies iconWidth, so it gives -1 if called before
     * initIconResources.
     */
    public static void updateScaledIconSize(Context context) {
        final Resources resources = context.getResources();

        if (LauncherUtils.isCompatibleTheme(context)) {
            scaledIconSize = iconWidth;
        } else {
            scaledIconSize = (int) resources.getDimension(R.dimen.app_icon_inside_size);
        }
    }

    /**
     * Clears cached icons before storing the theme name, so icons are rebuilt for the new theme.
     */
    public static void saveCurrentIconTheme(Context context) {
        // Clear cached icons
        IconCache.clearAllIcons(context);

        // Save theme name to preferences
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG_ICON", ThemeUtils.getSystemThemeName());
    }

    /**
     * Find if application setting activity exists
     */
    public static boolean hasAppSettingsActivity(Activity activity) {
        // Only activities matching the default category count. The first answer is kept for later
        // calls, even with another activity.
        if (hasAppSettings == null) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            hasAppSettings = (resolveInfos != null) && (resolveInfos.size() > 0);
        }
        return hasAppSettings;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    /**
     * The parameter is in dp despite its name, and the result rounds half up. Example: 25 at
     * density 1.5 gives 37.5 + 0.5 = 38.
     */
    public static int dipToPixels(Context context, int px_value) {
        float scale = getDensity2(context);
        int value = (int) (px_value * scale + 0.5f);
        return value;
    }

    /**
     * Uses the application instance, so the density cache is filled from it if empty.
     */
    public static int dipToPx(int dipValue) {
        return dipToPixels(LauncherApplication.instance, dipValue);
    }

    public static float dipToPxFloat(float dipValue) {
        return getDensity2(LauncherApplication.instance) * dipValue;
    }

    /**
     * Inverse of dipToPixels with the same rounding. Example: 38 at density 1.5 gives 25.33 + 0.5,
     * which truncates to 25.
     */
    public static int pxToDip(int pxValue) {
        float scale = getDensity2(LauncherApplication.instance);
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Full screen uses the whole cached screen height; otherwise the estimated status bar height
     * is subtracted.
     */
    public static int getWorkspaceHeight(boolean inFullScreen) {
        return inFullScreen ? getScreenHeight(LauncherApplication.instance) :
                getScreenHeight(LauncherApplication.instance) - getStatusBarHeight();
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale and is read fresh on every call.
     */
    public static int spToPx(float sp_value) {
        float scale = getScaledDensity(LauncherApplication.instance);
        return (int) (sp_value * scale + 0.5f);
    }

    /**
     * Not cached, unlike getDensity2, so font scale changes take effect immediately.
     */
    public static float getScaledDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.scaledDensity;
    }

    public static int getStatusBarHeight() {
        // A fixed 25 dp estimate converted to pixels, e.g. 50 pixels at density 2.
        int result = 25;
        result = dipToPixels(LauncherApplication.instance, result);
        return result;
    }

    /**
     * The first call reads the density through the window manager; later calls return the stored
     * value whatever context is passed.
     */
    public static float getDensity2(Context context) {
        if (density == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            density = dm.density;
        }
        return density;
    }

    public static float getDensityDpi(Context context) {
        if (densityDpi == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            densityDpi = dm.densityDpi;
        }
        return densityDpi;
    }

    /**
     * Entries are "package/class" strings compared exactly by isDialerComponent.
     */
    private static ArrayList<String> dialerActivities = new ArrayList<String>();
    static {
        // DXContacts
        dialerActivities.add("com.daldato.contacts/com.daldato.contacts.DialtactsContactsEntryActivity");
        dialerActivities.add("com.daldato.contacts/com.daldato.contacts.DialtactsActivity");
        dialerActivities.add("com.daldato.contacts/com.daldato.contacts.DialtactsSmsEntryActivity");
    }

    /**
     * Builds the same "package/class" form from the component; null gives false.
     */
    public static boolean isDialerComponent(ComponentName component) {
        if (component == null) {
            return false;
        }
        String pn = component.getPackageName();
        String cn = component.getClassName();
        return dialerActivities.contains(pn + "/" + cn);
    }

    public static int selectDxRomValue(int normal, int dxrom) {
        // Returns dxrom on such devices and normal otherwise.
        return isDxRomDevice() ? dxrom : normal;
    }

    private static Boolean hasDxRomConfig = null;

    /**
     * The result is cached only when the config file parses. A missing or unreadable file returns
     * false and the file is tried again on the next call.
     */
    public static boolean isDxRomDevice() {
        if (hasDxRomConfig != null) {
            return hasDxRomConfig;
        }
        boolean result = false;
        try {
            File configFile = new File("/system/etc/dianxin_config.xml");
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(configFile).getDocumentElement();
            // Reads the "version" element, with false as the default.
            result = readDxRomFlag(root, "version", false);
            hasDxRomConfig = result;
        } catch (Exception e) {
            // no readable config: not a DX ROM device
        }
        return result;
    }

    /**
     * Uses the first element with the tag anywhere under the root, and is true only when its value
     * attribute starts with one of the two prefixes. With no such element, the default is
     * returned.
     */
    private static boolean readDxRomFlag(Element e, String name, boolean defaultValue) {
        boolean result = defaultValue;
        NodeList dxVersions = e.getElementsByTagName(name);
        if (dxVersions != null && dxVersions.getLength() > 0) {
            Element dxVersion = (Element) dxVersions.item(0);
            String versionName = dxVersion.getAttribute("value");
            if (versionName != null
                    && (versionName.startsWith("DXROM") || versionName.startsWith("DXSimple"))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * An exact intrinsic match returns the same drawable. When it is larger in either direction,
     * or smaller in both, the longer side is fitted with integer arithmetic. Example: 100x50 into
     * 60x60 becomes 60x30 at y = 15. Otherwise it is drawn at intrinsic size, centred.
     */
    public static Drawable fitDrawable(Context context, Drawable drawable, int width, int height) {
        int originWidth = drawable.getIntrinsicWidth();
        int originHeight = drawable.getIntrinsicHeight();
        if (originWidth == width && originHeight == height) {
            return drawable;
        }

        if (originWidth > width || originHeight > height || (originWidth < width && originHeight < height)) {
            if (originWidth > originHeight) {
                originHeight = originHeight * width / originWidth;
                originWidth = width;
            } else {
                originWidth = originWidth * height / originHeight;
                originHeight = height;
            }
        }
        int x = (width - originWidth) / 2;
        int y = (height - originHeight) / 2;
        Bitmap iconBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas contentCanvas = new Canvas(iconBitmap);
        Rect oldBounds = new Rect();
        oldBounds.set(drawable.getBounds());
        drawable.setBounds(x, y, x + originWidth, y + originHeight);
        drawable.draw(contentCanvas);
        drawable.setBounds(oldBounds);
        return new BitmapDrawable(context.getResources(), iconBitmap);
    }

    /**
     * Canvas size over the inner icon size. Example: 72 over 60 gives 1.2.
     */
    public static float getIconScaleRatio() {
        return (float)canvasWidth / scaledIconSize;
    }

    /**
     * Builds a folder with no preview items: the back layer, then the open or closed front. A
     * given destBitmap is cleared and reused. Theme lookups go through Launcher.instance. The
     * result is scaled to 6/7 on a transparent board.
     */
    public static Bitmap createFolderIcon(Bitmap destBitmap, boolean isOpen) {

        int backIcon = R.drawable.ic_launcher_folder_back_v2;

        Drawable folderArray[] = new Drawable[2];
        folderArray[0]= IconUtilities.loadThemedDrawable(Launcher.instance, "ic_launcher_folder_back_v2", backIcon);
        Drawable openFront = IconUtilities.loadThemedDrawable(Launcher.instance, "ic_launcher_folder_open_newfolder",
                R.drawable.ic_launcher_folder_open_newfolder);
        Drawable closedFront = IconUtilities.loadThemedDrawable(Launcher.instance, "ic_launcher_folder_newfolder",
                R.drawable.ic_launcher_folder_newfolder);
        folderArray[1] = isOpen ? openFront : closedFront;

        Bitmap iconBitmap = destBitmap;
        if (destBitmap == null) {
            // A new bitmap takes the back drawable's intrinsic size.
            iconBitmap = Bitmap.createBitmap(folderArray[0].getIntrinsicWidth(), folderArray[0].getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }
    
        // Draw preview icon
        Bitmap[] previews = getFolderPreviewBitmaps(new ArrayList<ShortcutInfo>());
        drawFolderIcon(iconBitmap, folderArray[0], folderArray[1], previews);
    
        return IconUtilities.getScaledIconBitmap(Launcher.instance, iconBitmap, null);
    }

    /**
     * Like createFolderIcon, but with up to four item previews. ignoreAddSystemIfNeeded true
     * returns the unscaled bitmap even on a transparent board.
     */
    public static Bitmap createFolderIconWithPreviews(Bitmap destBitmap, ArrayList<ShortcutInfo> allItemsUnderFolder,
            boolean isOpen, boolean ignoreAddSystemIfNeeded) {

        int backIcon = R.drawable.ic_launcher_folder_back_v2;
        int previewIcon = isOpen ? R.drawable.ic_launcher_folder_open_v2 : R.drawable.ic_launcher_folder_v2;

        Drawable folderArray[] = new Drawable[2];
        folderArray[0]= IconUtilities.loadThemedDrawable(Launcher.instance, "ic_launcher_folder_back_v2", backIcon);
        folderArray[1]= IconUtilities.loadThemedDrawable(Launcher.instance, isOpen ? "ic_launcher_folder_open_v2" : "ic_launcher_folder_v2", previewIcon);

        Bitmap iconBitmap = destBitmap;
        if (destBitmap == null) {
            iconBitmap = Bitmap.createBitmap(folderArray[0].getIntrinsicWidth(), folderArray[0].getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        // Draw preview icon
        Bitmap[] previews = getFolderPreviewBitmaps(allItemsUnderFolder);
        drawFolderIcon(iconBitmap, folderArray[0], folderArray[1], previews);

        return ignoreAddSystemIfNeeded ? iconBitmap :
                IconUtilities.getScaledIconBitmap(Launcher.instance, iconBitmap, null);
    }

    public static Bitmap createFolderIconWithPreviews(Bitmap destBitmap, ArrayList<ShortcutInfo> allItemsUnderFolder,
            boolean isOpen) {
        return createFolderIconWithPreviews(destBitmap, allItemsUnderFolder, isOpen, false);
    }

    /**
     * Takes the first four eligible items in list order. Items with the reserved ids are skipped
     * and don't count toward the four.
     */
    private static Bitmap[] getFolderPreviewBitmaps(ArrayList<ShortcutInfo> allItemsUnderFolder) {
        LauncherApplication app = LauncherApplication.instance;
        IconCache cache = app.iconCache;
        ArrayList<Bitmap> toFill = new ArrayList<Bitmap>();
        int size = 4;
        int count = allItemsUnderFolder.size();
        for (int i = 0; i < count; i++) {
            ShortcutInfo info = allItemsUnderFolder.get(i);
            // skip items with the reserved ids -10 and -20
            if (info.id != -10L && info.id != -20L) {
                // extra shortcut item type
                if (info.itemType == 1004) {
                    if (Launcher.instance != null) {
                        // Extra shortcut items are rendered through loadShortcutIcon with
                        // info.checked as applyFrame. They are left out when Launcher.instance is
                        // null.
                        Drawable drawable = IconUtilities.loadShortcutIcon(Launcher.instance, info.title2, cache, info.intent, info.checked, false);
                        // loadShortcutIcon always returns a BitmapDrawable, so this cast holds.
                        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                        toFill.add(bitmap);
                    }
                } else {
                    Bitmap bitmap = info.getIcon(cache);
                    toFill.add(bitmap);
                }
                // Stops as soon as four bitmaps are collected.
                if (toFill.size() == size) {
                    break;
                }
            }
        }

        Bitmap[] bmpArray = new Bitmap[toFill.size()];
        toFill.toArray(bmpArray);
        return bmpArray;
    }

    /**
     * Clears the bitmap, draws the back layer full size, places the previews in a 2x2 grid, then
     * draws the front layer over them. Example at 120 pixels: unit 20, scale 46, inset 37, giving
     * cells (20,20,57,57), (63,20,100,57), (20,63,57,100) and (63,63,100,100).
     */
    private static void drawFolderIcon(Bitmap iconBitmap, Drawable foldBack, Drawable foldFront,
            Bitmap[] previews) {
        int iconWidth = iconBitmap.getWidth() / 6;
        int iconHeight = iconBitmap.getHeight() / 6;

        Canvas contentCanvas = new Canvas(iconBitmap);
        Paint paint = new Paint();

        // CLEAR ignores the colour and zeroes every pixel, so a reused destBitmap keeps nothing
        // from earlier.
        contentCanvas.drawColor(android.R.color.transparent, PorterDuff.Mode.CLEAR);
        foldBack.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        foldBack.draw(contentCanvas);

        Rect src = new Rect();
        Rect dstRect = new Rect();

        // The scaled size is used only to derive the inset, which becomes each preview's width and
        // height.
        int scaleW = (int)(iconWidth * 2.3f);
        int scaleH = (int)(iconHeight * 2.3f);
        int insetX = (iconBitmap.getWidth() - scaleW) / 2;
        int insetY = (iconBitmap.getHeight() - scaleH) / 2;

        for (int i = 0; i < previews.length; i++) {
            Bitmap bitmap = previews[i];
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            switch (i) {
                case 0:
                    dstRect.set(iconWidth,
                            iconHeight,
                            iconWidth + insetX,
                            iconHeight + insetY);
                    break;

                case 1:
                    dstRect.set(iconBitmap.getWidth() - insetX - iconWidth,
                            iconHeight,
                            iconBitmap.getWidth() - iconWidth,
                            iconHeight + insetY);
                    break;

                case 2:
                    dstRect.set(iconWidth,
                            iconBitmap.getHeight() - insetY - iconHeight,
                            iconWidth + insetX,
                            iconBitmap.getHeight() - iconHeight);
                    break;

                case 3:
                    dstRect.set(iconBitmap.getWidth() - insetX - iconWidth,
                            iconBitmap.getHeight() - insetY - iconHeight,
                            iconBitmap.getWidth() - iconWidth,
                            iconBitmap.getHeight() - iconHeight);
                    break;

                // There are only four positions; getFolderPreviewBitmaps supplies at most four
                // bitmaps.
                default:
                    break;
            }

            contentCanvas.drawBitmap(bitmap, src, dstRect, paint);

        }
        // The front layer is drawn last so it covers the previews.
        foldFront.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        foldFront.draw(contentCanvas);
    }

    /**
     * Checks run in order and stop at the first match. The launcher's own package never counts,
     * and any exception during the checks gives false.
     */
    public static boolean isThemePackage(String packageName, Context context) {
        boolean contains = false;
        try {
            if ("com.daldato.dxhome".equals(packageName)) {
                contains = false;
            } else if (LauncherUtils.hasActivityInPackage(context, packageName, "com.daldato.dxhome.plugin.clock_skin_action")) {
                contains = true;
            } else if (LauncherUtils.hasActivityInPackage(context, packageName, "com.daldato.dxhome.plugin.weather_skin_action")) {
                contains = true;
            } else if (LauncherUtils.isLockScreenInstalled(context, packageName)) {
                contains = true;
            } else if (packageName.startsWith("com.daldato.app.theme.dx_theme")) {
                contains = true;
            } else if (isDxRomDevice() && "com.daldato.lockscreen_threepoint".equals(packageName)) {
                contains = true;
            }
        } catch (Exception e) {
            contains = false;
        }
        return contains;
    }

    /**
     * create the default shortcut icon using theme resource
     * 
     * @param context
     * @param applyFrame
     * @param draw_to_launchericon
     * @return
     */
    public static Drawable loadShortcutIcon(Context context, String iconString, IconCache cache, Intent intent,
            boolean applyFrame, boolean draw_to_launchericon) {
        Drawable drawable = null;
        try {
            // A null or empty icon name goes straight to the cached default icon.
            if (iconString == null || "".equals(iconString)) {
                Bitmap iconCache = IconCache.getInstance(LauncherApplication.instance).getDefaultIcon();
                drawable = new BitmapDrawable(context.getResources(), iconCache);
            } else {
                // In the default theme, the name is looked up in the theme package on such devices
                // when a package name is set, otherwise in built-in resources. The theme drawable
                // is tried next, then the built-in resource again.
                if ("default".equals(ThemeState.themeName)) {
                    if (ThemeConstants.themePackageName != null && !ThemeConstants.themePackageName.trim().equals("")
                            && isDxRomDevice()) {
                        // load theme resource from theme package
                        drawable = LauncherUtils.getDrawableFromPackage(context, iconString);
                    } else {
                        drawable = LauncherUtils.getDrawableResource(context, iconString);
                    }
                }
                if (drawable == null) {
                    drawable = LauncherUtils.getThemeDrawable(context, iconString);
                }
                if (drawable == null) {
                    drawable = LauncherUtils.getDrawableResource(context, iconString);
                }
            }
        } catch (Exception e) {
            Log.i("ZQX", "DXExtraShortIcon Error!!", e);
            // After a failure, only the built-in lookup is retried. If that also fails, the
            // drawable stays null and the default icon below is used.
            try {
                drawable = LauncherUtils.getDrawableResource(context, iconString);
            } catch (Exception e1) {
                Log.i("ZQX", "Default Theme DXExtraShortIcon Error!!", e1);
            }
        }

        if (drawable == null) {
            Bitmap iconCache = IconCache.getInstance(LauncherApplication.instance).getDefaultIcon();
            drawable = new BitmapDrawable(context.getResources(), iconCache);
        }

        // applyFrame is passed as applyTheme, and draw_to_launchericon as isSmallIcon. With
        // forInsideDock true, theme layering also depends on IconSettings.applyDefaultSwitch.
        Bitmap bitmap = IconUtilities.renderIconBitmap(drawable, context, applyFrame, false, true, draw_to_launchericon);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static boolean isTapGesture(long touch_time, int moveX, int moveY) {
        // A touch_time of 0 or less skips the duration check.
        if (touch_time > 0) {
            if ((int)(System.currentTimeMillis() - touch_time) > 300) { // slow touch
                return false;
            }
        }
        // Each axis is compared separately with the scaled touch slop. Example: with a slop of 16,
        // moveX 20 rejects the tap.
        if (moveX > touchSlop || moveY > touchSlop) {
            return false;
        }
        return true;
    }

    public static Bitmap getAppIconBitmap(Intent intent) {
        Context context = LauncherApplication.instance;
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, 0);
        ComponentName compName = intent.getComponent();

        IconCache cache = IconCache.getInstance(LauncherApplication.instance);
        Bitmap bitmap;
        // An intent that doesn't resolve, or has no explicit component, gets the framed default
        // icon.
        if (info == null || compName == null) {
            Bitmap iconCache = cache.getDefaultIcon();
            bitmap = IconUtilities.createFramedIconBitmap(
                    new BitmapDrawable(LauncherApplication.instance.getResources(), iconCache), context, true,
                    false);
        } else {
            Drawable icon = null;
            if (!isSystemTheme()) {
                String packageName = compName.getPackageName();
                String className = compName.getClassName();
                HashMap<String, String> iconNameMap = cache.getIconNameMap();
                String name = packageName;
                if (iconNameMap != null) {
                    // The class name entry is checked first; "empty" keeps the class name itself.
                    // A missing or empty class entry falls back to the package entry, then to the
                    // package name.
                    String nameInMap = iconNameMap.get(className);
                    if (nameInMap == null || "".equals(nameInMap)) {
                        name = iconNameMap.get(packageName);
                        if (name == null || "".equals(name)) {
                            name = packageName;
                        }
                    } else if (nameInMap.equals("empty")){
                        // "empty" keeps the activity's own class name
                        name = className;
                    } else {
                        name = nameInMap;
                    }
                }
                // Same lookup order as loadShortcutIcon: built-in first in the default theme, then
                // the theme drawable, then built-in again. Found icons are not recorded in
                // themedIconPackages.
                if (name != null) {
                    String key = name.replace(".", "_");
                    if ("default".equals(ThemeState.themeName)) {
                        icon = LauncherUtils.getDrawableResource(LauncherApplication.instance,
                                key);
                    }
                    if (icon == null) {
                        icon = LauncherUtils.getThemeDrawable(LauncherApplication.instance,
                                key);
                    }
                    if (icon == null) {
                        icon = LauncherUtils.getDrawableResource(LauncherApplication.instance,
                                key);
                    }
                }
            }
            if (icon == null) {
                // The activity's own icon is used when nothing themed is found, and always under
                // the system theme.
                icon = info.activityInfo.loadIcon(pm);
            }
            // Both branches render through the small-icon path with theme layering enabled.
            bitmap = IconUtilities.createFramedIconBitmap(icon, context, true, false);
        }
        return bitmap;
    }

    /**
     * Loads the dock bar icon named by the uri from its package, falling back to the
     * default icon.
     * 
     * @param context
     * @param uri
     */
    public static Bitmap getDockBarIcon(Context context, String uri) {
        Drawable icon = null;
        if (uri != null) {
            try {
                // The package is the text before the last ':' and the icon name the text after the
                // last '/'. Example: "pkg.name:drawable/icon" gives "pkg.name" and "icon". A uri
                // with no ':' throws here and ends with the default icon.
                String packageName = uri.substring(0, uri.lastIndexOf(":"));
                String iconName = uri.substring(uri.lastIndexOf("/") + 1);
                // A context for the other package lets its resources be read by identifier.
                Context toolBarContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY
                        | Context.CONTEXT_INCLUDE_CODE);
                int iconId = toolBarContext.getResources().getIdentifier(iconName, "drawable", packageName);
                if (iconId != 0) {
                    icon = toolBarContext.getResources().getDrawable(iconId);
                }
            } catch (Exception e) {
                Log.w("YHH", "get dock bar icon exception", e);
            }
        }
        // Covers a null uri, a missing resource and any exception raised while loading.
        if (icon == null) {
            Bitmap iconCache = IconUtilities.getDefaultIconBitmap();
            icon = new BitmapDrawable(context.getResources(), iconCache);
        }
        Bitmap bitmap = IconUtilities.createFramedIconBitmap(icon, LauncherApplication.instance, true, false);
        return bitmap;
    }

    public static int[] debugColors = new int[] {
            Color.RED, Color.GREEN, Color.BLUE
    };

    public static int debugColorIndex = 0;

    /**
     * Served by the IconCache singleton built on the application instance.
     */
    public static Bitmap getDefaultIconBitmap() {
        return IconCache.getInstance(LauncherApplication.instance).getDefaultIcon();
    }
    
    public static boolean isSystemTheme() {
        // Only the exact theme name "system" counts; null gives false.
        return "system".equals(ThemeState.themeName);
    }
    
}
