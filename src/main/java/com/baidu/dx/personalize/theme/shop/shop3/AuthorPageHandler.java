/*
 * Receives the loaded page of author themes and passes it to the page list, hiding the loading,
 * load-more and empty views first.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.shop.model.PageInfo;

import java.util.List;

class AuthorPageHandler extends Handler {

    final ThemeShopV2ForAuthorPageList pageList;

    AuthorPageHandler(ThemeShopV2ForAuthorPageList pageList) {
        this.pageList = pageList;
    }

    @Override
	public void handleMessage(Message msg) {
		// Only message code 1 is handled; any other code is ignored.
		switch (msg.what) {
		case 1:
			pageList.loadingView.setVisibility(View.GONE);
			pageList.loadMoreView.setVisibility(View.GONE);
			pageList.emptyView.setVisibility(View.GONE);
			// msg.obj must be an Object[] holding the theme List at index 0 and the PageInfo at
			// index 1; a null array hides the views but leaves the list unchanged.
			Object[] array = (Object[]) msg.obj;
			if (array != null) {
				List themes = (List) array[0];
				PageInfo pageInfo = (PageInfo) array[1];
				pageList.updateListView(themes, pageInfo);
			}
			break;
		}
	}
}
