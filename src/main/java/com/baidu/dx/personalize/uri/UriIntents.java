/*
 * Builds explicit intents for the screens UriParser can open: a web page, theme detail, a theme
 * tag list and a wallpaper list. Each method only sets the target class and the extras; the caller
 * adds flags and starts the intent.
 */
package com.baidu.dx.personalize.uri;

import android.content.Context;
import android.content.Intent;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2TagActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.webview.ThemeShopV6NetPlanWebActivity;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper.WallSpeciaPaperListActivity;

public class UriIntents {

    public static Intent buildNetPlanWebIntent(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, ThemeShopV6NetPlanWebActivity.class);
        // These keys match the extras ThemeShopV6NetPlanWebActivity reads in onCreate.
        intent.putExtra("postUrl", url);
        intent.putExtra("postTitle", title);
        return intent;
    }

    public static Intent buildThemeDetailIntent(Context context, String themeId, int placeId) {
        Intent intent = new Intent(context, ThemeShopV2ThemeDetailNewActivity.class);
        // Only a positive placeId is passed on. UriParser sends -1 when none was given, and 0 is
        // left out as well.
        if (placeId > 0) {
            intent.putExtra("placeId", placeId);
        }
        intent.putExtra("themeid", themeId);
        return intent;
    }

    public static Intent buildThemeTagIntent(Context context, String name, int catagoryId) {
        Intent intent = new Intent(context, ThemeShopV2TagActivity.class);
        // Marks this launch as not coming from a notification.
        intent.putExtra("extra_from_notification", false);
        intent.putExtra("name", name);
        intent.putExtra("catagory_id", catagoryId);
        return intent;

    }

    public static Intent buildWallpaperListIntent(Context context, String cateName, String cateId) {
        Intent intent = new Intent(context, WallSpeciaPaperListActivity.class);
        intent.putExtra("catename", cateName);
        intent.putExtra("cateid", cateId);
        return intent;
    }
}
