/*
 * Shows a network error on the author page list, choosing the views by whether the first page had
 * been loaded.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class ShowNetworkErrorRunnable implements Runnable {

    final ThemeShopV2ForAuthorPageList pageList;

    ShowNetworkErrorRunnable(ThemeShopV2ForAuthorPageList pageList) {
        this.pageList = pageList;
    }

    @Override
	public void run() {
		// On a first load there is no list yet, so the spinner is replaced by the empty view;
		// later failures only hide the load-more footer. Changing view visibility requires running
		// on the main thread.
		if (pageList.isFirstLoad) {
			pageList.loadingView.setVisibility(View.GONE);
			pageList.emptyView.setVisibility(View.VISIBLE);
		} else {
			pageList.loadMoreView.setVisibility(View.GONE);
		}
		// The toast is shown in both cases.
		ToastUtil.show(pageList.context, R.string.txt_network_problem);
	}
}
