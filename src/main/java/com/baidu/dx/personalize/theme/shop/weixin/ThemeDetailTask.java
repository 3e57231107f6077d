/*
 * Background step of the free=0 route. It builds a ThemeItem from the themeid parameter and fills
 * it from ThemeRepository when a theme is found. It then posts a ThemeDetailCallback to the
 * handler the caller passed in. Exceptions are printed and nothing is posted, so no toast appears
 * either.
 */
package com.baidu.dx.personalize.theme.shop.weixin;

import android.content.Context;
import android.os.Handler;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeRepository;

import java.util.Map;

final class ThemeDetailTask implements Runnable {

    final Map params;

    final Handler handler;

    final Context context;

    ThemeDetailTask(Map themeMap, Handler uiHandler, Context context) {
        params = themeMap;
        handler = uiHandler;
        this.context = context;
    }

    @Override
    public void run() {
        ThemeItem theme = null;
        ThemeInfo currentTheme = null;
        try {
            theme = new ThemeItem();
            // A missing themeid becomes the text null, and that text is what gets looked up.
            theme.setId("" + (String) params.get("themeid"));
            currentTheme = ThemeRepository.fetchTheme("" + theme.getId());
            // When nothing is found, only the id is set, and the callback sees a null theme.
            if (currentTheme != null) {
                theme.setLargePosterUrl(currentTheme.getLargePosterUrl());
                theme.setName(currentTheme.getName());
                theme.setDescription(currentTheme.getDescription());
                theme.setDownloadUrl(currentTheme.getDownloadUrl());
                theme.setPrice(currentTheme.getPrice());
            }

            handler.post(new ThemeDetailCallback(this, currentTheme, theme));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
