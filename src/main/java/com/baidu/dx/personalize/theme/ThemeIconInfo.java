package com.baidu.dx.personalize.theme;

import android.graphics.Bitmap;

import com.baidu.dx.personalize.theme.model.LocalThemeInfo;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.theme.ThemeDeleter;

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

        LocalThemeInfo themeInfo = (LocalThemeInfo) ThemeDeleter
                .getInstance().getThemeInfo(themeId);
        loadFrom(themeInfo);
    }

    private void loadFrom(LocalThemeInfo themeInfo){

        packageName = themeInfo.getPackageName();

        if (ThemeShopHelper.isShopVersion()) {
            displayName = themeInfo.getDisplayNameCn();
        } else {
            displayName = themeInfo.getDisplayName();
        }

        backgroundMask = BitmapUtil.decodeBitmap(themeInfo
                .getMaskBytes("panda_icon_background_mask"));
        foregroundMask = BitmapUtil.decodeBitmap(themeInfo
                .getMaskBytes("panda_icon_foreground_mask"));
        cutMask = BitmapUtil.decodeBitmap(themeInfo
                .getMaskBytes("panda_icon_cut_mask"));
    }

    public boolean isEnabled() {
        return false;
    }

    public int getType() {
        return 0;
    }

    public void setIndex(int index) {

    }
}
