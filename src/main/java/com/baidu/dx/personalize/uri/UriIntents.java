package com.baidu.dx.personalize.uri;

import android.content.Context;
import android.content.Intent;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2TagActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.webview.ThemeShopV6NetPlanWebActivity;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper.WallSpeciaPaperListActivity;

public class UriIntents {

    public static Intent buildNetPlanWebIntent(Context paramContext, String string, String title) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, ThemeShopV6NetPlanWebActivity.class);
        localIntent.putExtra("postUrl", string);
        localIntent.putExtra("postTitle", title);
        return localIntent;
    }

    public static Intent buildThemeDetailIntent(Context paramContext, String themeId, int placeId) {
        Intent localIntent = new Intent(paramContext, ThemeShopV2ThemeDetailNewActivity.class);
        if (placeId > 0) {
            localIntent.putExtra("placeId", placeId);
        }
        localIntent.putExtra("themeid", themeId);
        return localIntent;
    }

    public static Intent buildThemeTagIntent(Context context, String name, int catagoryId) {
        Intent localIntent = new Intent(context, ThemeShopV2TagActivity.class);
        localIntent.putExtra("extra_from_notification", false);
        localIntent.putExtra("name", name);
        localIntent.putExtra("catagory_id", catagoryId);
        return localIntent;

    }

    public static Intent buildWallpaperListIntent(Context context, String cateName, String cateId) {
        Intent localIntent = new Intent(context, WallSpeciaPaperListActivity.class);
        localIntent.putExtra("catename", cateName);
        localIntent.putExtra("cateid", cateId);
        return localIntent;
    }
}
