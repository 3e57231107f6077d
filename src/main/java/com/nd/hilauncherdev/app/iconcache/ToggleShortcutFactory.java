/*
 * Turns shortcut cache keys into icon bitmaps, drawing on the theme, the theme resources and a
 * LauncherState icon cache, and sorts shortcuts by the action string of their intent. loadIcon and
 * loadDefaultItemIcon build a bitmap without reading or writing the LauncherState cache.
 * loadItemIcon reads and fills that cache, stores the result in shortcutInfo.iconBitmap and
 * records whether a default icon was used. Each predicate matches one fixed action and returns
 * false for a null item or a null intent.
 */
package com.nd.hilauncherdev.app.iconcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.app.SpecialComponents;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.view.prompt.PromptState;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.framework.IconRenderer;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.recommend.PreloadAppHelper;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.ThemeResources;

public class ToggleShortcutFactory {

    /**
     * Tries the theme's icon drawable first. If there is none, the bitmap comes from
     * ThemeResources for the tray-expand key, or from IconRenderer using this app's package name
     * and the theme model. Nothing is cached here, and an exception makes the method return null.
     */
    public static Bitmap loadIcon(String cacheKey) {
        Bitmap bitmap = null;
        try {
            Drawable icon = ThemeManager.getInstance().getIconDrawable(cacheKey);
            if (null != icon) {
                bitmap = BitmapUtils.drawableToBitmap(icon);
            } else {
                String iconPath = ThemeDataManager.getModel().getIconPath();
                // This is true when the fixed key ends with cacheKey, for example when it is the
                // whole key. In that case only ThemeResources is asked, and bitmap stays null if
                // it has no drawable.
                if ("pandahome_style_icon_tray_expand".endsWith(cacheKey)) {
                    Drawable trayIcon = ThemeResources.getInstance().getDrawable(cacheKey);
                    if (null != trayIcon) {
                        bitmap = BitmapUtils.drawableToBitmap(trayIcon, ThemeDataManager.getContext());
                    }
                } else {
                    bitmap = IconRenderer.getInstance().loadIcon(ThemeDataManager.getContext(), cacheKey, ThemeDataManager.getContext().getPackageName(), ThemeDataManager.getModel(), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Null-safe exact match on the intent action. The predicates below follow the same pattern,
     * each with its own action string.
     */
    public static boolean isDailyFreshNewsItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.DAILY_FRESH_NEWS".equals(ii.intent.getAction());
    }

    public static boolean isAppStoreItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.APP_STORE".equals(ii.intent.getAction());
    }


    /**
     * Needs both the matching action and a prompt display mode of exactly 1. Any other mode hides
     * the item even when the action matches.
     */
    public static boolean isDailyFreshNewsVisible(ShortcutInfo ii) {
        return isDailyFreshNewsItem(ii) && PromptState.displayMode == 1;
    }
    
    /**
     * Each of these checks compares the action verbatim, so every literal must match the action
     * used by the intent that created the shortcut, spelling included.
     */
    public static boolean isRingModeTriItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.SETTING_RING_MODE_TRI".equals(ii.intent.getAction());
    }

    public static boolean isSilenceModeTriItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.SILENCE_MODE_TRI".equals(ii.intent.getAction());
    }

    public static boolean isVibrationModeTriItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.VIBRATION_MODE_TRI".equals(ii.intent.getAction());
    }

    public static boolean isBluetoothTriItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.BLUETOOTH_TRI".equals(ii.intent.getAction());
    }

    public static boolean isGpsTriItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.GPS_TRI".equals(ii.intent.getAction());
    }

    public static boolean isWifiModeTriItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.WIFI_MODE_TRI".equals(ii.intent.getAction());
    }

    public static boolean isBrightnessTriItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.BRIGHTNEES_TRI".equals(ii.intent.getAction());
    }

    public static boolean isDataConnItem(ShortcutInfo ii) {
        return ii != null && ii.intent != null && "com.daldato.dxhome.SETTING_CONN_DATA".equals(ii.intent.getAction());
    }

    /**
     * Requires a non-null packageName, but the preload lookup is keyed by componentName, so the
     * answer is whatever PreloadAppHelper reports for that component.
     */
    public static boolean isPackageInstalled(Context context, ShortcutInfo ii) {
        return ii != null && ii.packageName != null && PreloadAppHelper.isPreloadedApp(context, ii.componentName);
    }

    /**
     * Lookup order: the custom icon, then the LauncherState cache, then (icons drawn without the
     * mask) the theme's or launcher's picture, then the theme's own icon, then the fallback icon.
     * Every path that builds a bitmap caches it, so the next call hits the cache. If an exception
     * is caught, whatever bitmap was assigned so far is returned, which may be null.
     */
    public static Bitmap loadItemIcon(ShortcutInfo shortcutInfo, LauncherIconView textView, String cacheKey) {
        Bitmap bitmap = null;
        if (shortcutInfo != null) {
            // A custom icon is returned as stored. The cache is not consulted and usingDefaultIcon
            // is left unchanged.
            if (shortcutInfo.customIcon) {
                bitmap = shortcutInfo.iconBitmap;
            } else {
                try {
                    Bitmap b = LauncherState.getInstance().getIcon(cacheKey);
                    if (b != null) {
                        bitmap = b;
                        // On a cache hit the bitmap is copied onto the item so later reads of
                        // iconBitmap agree with the cache. usingDefaultIcon keeps its earlier
                        // value.
                        shortcutInfo.iconBitmap = bitmap;
                    } else {
                        // With the mask off, a ThemeResources picture takes priority over the
                        // theme icon. It returns early, so usingDefaultIcon is not updated on this
                        // path.
                        if (!IconLayoutManager.getInstance().isIconMaskEnabled()) {
                            Drawable icon = ThemeResources.getInstance().getDrawable(cacheKey);
                            if (null != icon) {
                                bitmap = BitmapUtils.drawableToBitmap(icon, LauncherState.getContext());
                                LauncherState.getInstance().putIcon(cacheKey, bitmap);
                                shortcutInfo.iconBitmap = bitmap;
                                return bitmap;
                            }
                        }
                        Drawable icon = ThemeManager.getInstance().getIconDrawable(cacheKey);
                        if (null == icon) {
                            // No theme icon exists for this key, so the item is marked as showing
                            // a default picture before the fallback is built.
                            shortcutInfo.usingDefaultIcon = true;
                            Drawable encryptIcon = ThemeResources.getInstance().getDrawable(cacheKey);
                            // the tray-expand icon is only built and cached when a drawable exists
                            if ("pandahome_style_icon_tray_expand".endsWith(cacheKey)) {
                                if (null != encryptIcon) {
                                    bitmap = BitmapUtils.drawableToBitmap(encryptIcon, LauncherState.getContext());
                                    LauncherState.getInstance().putIcon(cacheKey, bitmap);
                                }
                            } else {
                                bitmap = BitmapUtils.drawableToBitmap(encryptIcon, LauncherState.getContext());
                                // The mask is applied only on this fallback path. Theme icons
                                // built a few lines below are cached without masking.
                                if (IconLayoutManager.getInstance().isIconMaskEnabled()) {
                                    bitmap = BitmapUtils.applyIconMask(bitmap, LauncherState.getContext());
                                }
                                LauncherState.getInstance().putIcon(cacheKey, bitmap);
                            }
                        } else {
                            shortcutInfo.usingDefaultIcon = false;
                            bitmap = BitmapUtils.drawableToBitmap(icon);
                            LauncherState.getInstance().putIcon(cacheKey, bitmap);
                        }
                        // For the tray-expand key with no drawable, bitmap is still null here, so
                        // the item's stored bitmap is cleared.
                        shortcutInfo.iconBitmap = bitmap;
                    }
                } catch (Exception e) {
                    // An exception after a bitmap was assigned still returns that bitmap. If it
                    // came before putIcon, the item and the cache can differ.
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Follows loadIcon's fallback branch but skips the theme icon. It always marks the item as
     * using the default icon, stores the result on the item and never touches the LauncherState
     * cache.
     */
    public static Bitmap loadDefaultItemIcon(ShortcutInfo shortcutInfo, LauncherIconView textView, String cacheKey) {
        Bitmap bitmap = null;
        if (shortcutInfo != null) {
            if (shortcutInfo.customIcon) {
                bitmap = shortcutInfo.iconBitmap;
            } else {
                shortcutInfo.usingDefaultIcon = true;
                String iconPath = ThemeDataManager.getModel().getIconPath();
                // Same suffix test as in loadIcon: matching keys use only ThemeResources, and all
                // others go through IconRenderer.
                if ("pandahome_style_icon_tray_expand".endsWith(cacheKey)) {
                    Drawable icon = ThemeResources.getInstance().getDrawable(cacheKey);
                    if (null != icon) {
                        bitmap = BitmapUtils.drawableToBitmap(icon, ThemeDataManager.getContext());
                    }
                } else {
                    bitmap = IconRenderer.getInstance().loadIcon(ThemeDataManager.getContext(), cacheKey, ThemeDataManager.getContext().getPackageName(), ThemeDataManager.getModel(), null);
                }
                // Stored even when null, which replaces any earlier bitmap on the item.
                shortcutInfo.iconBitmap = bitmap;
            }
        }
        return bitmap;
    }

    /**
     * True for the apps the launcher handles itself (SpecialComponents); false for null.
     */
    public static boolean isSpecialItem(ShortcutInfo info) {
        // The null check keeps a null item from reaching SpecialComponents.
        return info != null && SpecialComponents.getInstance().isSpecialItem(info);
    }
}
