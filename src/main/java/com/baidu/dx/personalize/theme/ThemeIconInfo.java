/*
 * Sliding-list item for one theme's icon styling: package name, a locale-chosen display name and
 * three mask bitmaps decoded from the theme's stored bytes. The themeId constructor looks the
 * theme up through the launcher ThemeManager and fills these fields. The no-argument constructor
 * leaves them all null.
 */
package com.baidu.dx.personalize.theme;

import android.graphics.Bitmap;

import com.baidu.dx.personalize.theme.model.LocalThemeInfo;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.theme.ThemeManager;

/**
 * 主题图标信息
 */
public class ThemeIconInfo implements SlidingItem {

    public String packageName;

    public String displayName;

    public Bitmap backgroundMask;

    public Bitmap foregroundMask;

    public Bitmap cutMask;


    public ThemeIconInfo(){

    }

    public ThemeIconInfo(String themeId){

        LocalThemeInfo themeInfo = ThemeManager
                .getInstance().getThemeInfo(themeId);
        loadFrom(themeInfo);
    }

    private void loadFrom(LocalThemeInfo themeInfo){

        // Precondition: themeInfo must not be null, since it is read without a check.
        packageName = themeInfo.getPackageName();

        if (ShopUtils.isZh()) {
            displayName = themeInfo.getDisplayNameCn();
        } else {
            displayName = themeInfo.getDisplayName();
        }

        backgroundMask = BitmapUtils.decodeBytes(themeInfo
                .getMaskBytes("panda_icon_background_mask"));
        foregroundMask = BitmapUtils.decodeBytes(themeInfo
                .getMaskBytes("panda_icon_foreground_mask"));
        cutMask = BitmapUtils.decodeBytes(themeInfo
                .getMaskBytes("panda_icon_cut_mask"));
    }

    /**
     * Items always report disabled and type 0, and setIndex ignores its argument.
     */
    public boolean isEnabled() {
        return false;
    }

    public int getType() {
        return 0;
    }

    public void setIndex(int index) {

    }
}
