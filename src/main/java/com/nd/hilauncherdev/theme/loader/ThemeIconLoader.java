package com.nd.hilauncherdev.theme.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.theme.ThemeResources;

/**
 * The applied theme's picture for an app's icon: themes name it after the app's key
 * ("com.android.camera|com.android.camera.camera" as com_android_camera_com_android_camera_camera).
 */
public final class ThemeIconLoader {

    private ThemeIconLoader() {
    }

    /** The theme's icon for the key, or the item's own icon when the theme has none. */
    public static Bitmap loadIcon(Context context, String iconName, ShortcutInfo item) {
        Drawable themed = ThemeResources.getInstance().getDrawable(iconName.replace('|', '_').replace('.', '_'));
        return themed == null ? item.iconBitmap : BitmapUtils.drawableToBitmap(themed);
    }
}
