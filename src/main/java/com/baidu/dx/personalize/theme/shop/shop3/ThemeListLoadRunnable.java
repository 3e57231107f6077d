/*
 * Loads the theme list from its first page, resetting pageIndex to 1 before the request so later
 * pages count from there.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

class ThemeListLoadRunnable implements Runnable{
    final ThemeShopV2ForThemeList list;

    ThemeListLoadRunnable(ThemeShopV2ForThemeList list) {
        this.list = list;
    }

    public void run() {
        list.pageIndex = 1;
        ThemeShopV2ForThemeList.requestPage(list, this.list.pageIndex, this.list.columnCount);
    }
}
