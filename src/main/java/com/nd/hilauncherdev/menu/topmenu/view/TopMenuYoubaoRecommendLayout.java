/*
 * Hosts the recommendation page of the Youbao menu: one sliding view whose single GridLayoutConfig
 * page is filled by background tasks. Each constructor builds the views first and then queues the
 * load task, so slidingView and slidingItem exist before that task runs. openYoubaoPortal records
 * a statistics label and then starts the portal activity. setAutoScrolling drives each page's
 * auto-scroll through the Handler kept in that page's first child's tag.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.kitset.analytics.AnalyticsUtil;
import com.nd.hilauncherdev.kitset.util.ActivityUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.menu.personal.redpacket.YoubaoUnifiedPortalActivity;
import com.nd.hilauncherdev.menu.topmenu.view.slidingview.YoubaoRecommendSlidingView;
import com.nd.hilauncherdev.youbao.YoubaoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的悠宝界面-推荐
 */
public class TopMenuYoubaoRecommendLayout extends LinearLayout {

    /**
     * Built once in initViews and never replaced; setMainLayout and setAutoScrolling both depend
     * on it being non-null.
     */
    public YoubaoRecommendSlidingView slidingView;
    /**
     * The only page handed to slidingView. Its item list starts empty.
     */
    GridLayoutConfig slidingItem;
    Handler handler = new Handler();
    TopMenuMainLayout mainLayout;
    List entries;

    public TopMenuYoubaoRecommendLayout(Context context) {
        super(context);
        this.initViews(context);
        this.loadRecommendations();
    }

    public TopMenuYoubaoRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
        this.loadRecommendations();
    }

    /**
     * The page is sized to the screen width minus 24dp and is 200dp high. For example, a 1080px
     * screen at density 3 gives 1080 - 72 = 1008px by 600px.
     */
    private void initViews(Context context) {
        slidingView = new YoubaoRecommendSlidingView(context);
        List list = new ArrayList();
        slidingItem = new GridLayoutConfig(DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dipToPx(getContext(), 24.0F),DisplayUtils.dipToPx(getContext(), 200.0F), 1, 1,new ArrayList());
        list.add(slidingItem);
        slidingView.setDataList(list);
        addView(slidingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener gets this layout rather than the sliding view, so it can call back into
        // methods such as openYoubaoPortal.
        slidingView.setOnSlidingListener(new RecommendSlidingListener(this));
    }

    /**
     * entry may be null. The portal then opens with no issue or status extras.
     */
    public void openYoubaoPortal(YoubaoItem entry) {
        // The label depends first on whether the package is installed, and only when it isn't, on
        // Wi-Fi versus other connectivity.
        if (IntentUtils.isAppInstalled(mContext, "com.felink.youbao")) {
            StatisticsReporter.submitEventLabel(mContext, 59072301, "jr");
        } else {
            if (BuildUtils.isWifiConnected(mContext)) {
                StatisticsReporter.submitEventLabel(mContext, 59072301, "wifi");
            } else {
                StatisticsReporter.submitEventLabel(mContext, 59072301, "3g");
            }
        }

        Intent intent = new Intent();
        intent.setClass(mContext, YoubaoUnifiedPortalActivity.class);
        // The context here is not necessarily an Activity. Android requires NEW_TASK to start an
        // activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (entry != null) {
            intent.putExtra("issue", entry.issue);
            intent.putExtra("status", entry.status);
        }
        ActivityUtil.startActivitySafely(mContext, intent);
    }

    /**
     * Runs on a ThreadUtil worker rather than the UI thread.
     */
    public void loadRecommendations() {
        ThreadUtil.execute(new LoadRecommendationsTask(this));
    }

    public void refreshRecommendations() {
        ThreadUtil.execute(new RefreshRecommendationsTask(this));
    }

    /**
     * Also passes the reference down to the sliding view.
     */
    public void setMainLayout(TopMenuMainLayout mainLayout) {
        this.mainLayout = mainLayout;
        slidingView.setMainLayout(mainLayout);
    }

    public void setAutoScrolling(boolean autoScrolling) {
        // Every page must be a CommonLayout whose first child carries a Handler tag. The cast and
        // the sendEmptyMessage/removeMessages calls depend on this.
        for (int i = 0; i < slidingView.getChildCount(); i++) {
            CommonLayout child = (CommonLayout) slidingView.getChildAt(i);
            // 每页第一个子视图的 tag 中保存着驱动自动滚动的 Handler
            Handler handler = (Handler) child.getChildAt(0).getTag();

            if (autoScrolling) {
                // Message 0 starts a scroll cycle, and removing it stops any pending step. Calling
                // true twice queues two messages.
                handler.sendEmptyMessage(0);
            } else {
                handler.removeMessages(0);
            }
        }
    }
}
