package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class RankingNetworkErrorRunnable implements Runnable {
    final ThemeShopV2ForRankingView view;

    RankingNetworkErrorRunnable(ThemeShopV2ForRankingView view) {
        this.view = view;
    }

    public void run() {
        // A failure on first load shows the error view in place of the main loader.
        // Later failures only hide the bottom loader. The toast shows in both cases.
        if (this.view.firstLoad) {
            this.view.ready = true;
            this.view.loadingLayout.setVisibility(View.GONE);
            this.view.errorLayout.setVisibility(View.VISIBLE);
        } else {
            this.view.loadingLayout2.setVisibility(View.GONE);
        }
        ToastUtil.show(this.view.context, R.string.txt_network_problem);
    }
}
