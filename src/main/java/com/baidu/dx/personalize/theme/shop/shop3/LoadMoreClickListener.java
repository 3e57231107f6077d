/*
 * Footer click that asks the author page list for its next page.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final ThemeShopV2ForAuthorPageList pageList;

    LoadMoreClickListener(ThemeShopV2ForAuthorPageList pageList) {
        this.pageList = pageList;
    }

    @Override
	public void onClick(View v) {
		// Reads currentPage and pageSize at click time, so it always requests with the list's
		// present paging state.
		pageList.fetchAuthorPageInfo(pageList.currentPage, pageList.pageSize);
	}
}
