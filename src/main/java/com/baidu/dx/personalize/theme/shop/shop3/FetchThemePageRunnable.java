/*
 * Fetches one page of author themes from ThemeRepository and gives the resulting ShopGroupState to
 * the page list, which decides how to show it.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.shop3.data.ShopGroupState;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeRepository;

class FetchThemePageRunnable implements Runnable {
    final ThemeShopV2ForAuthorPageList pageList;
    /**
     * page and pageSize are captured when the runnable is built, so a later change to the list's
     * paging fields does not affect a fetch already queued.
     */
    final int page;
    final int pageSize;

    FetchThemePageRunnable(ThemeShopV2ForAuthorPageList pageList, int page, int pageSize) {
        this.pageList = pageList;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        // The result is passed on unchecked, so handleAuthors must cope with whatever fetchPage
        // returns.
        ShopGroupState authors = ThemeRepository.fetchPage(page, pageSize);
        pageList.handleAuthors(authors);
    }
}
