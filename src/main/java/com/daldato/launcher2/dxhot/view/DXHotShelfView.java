/*
 * Shows a list of content shelves headed by an ad banner, with a loading or failed overlay and a
 * retry button. onFinishInflate must run before the other methods, because it looks up the list,
 * attaches the ad header and a footer, and wires the status views. refresh clears the tab list,
 * installs a fresh ShelfRowAdapter, shows the loading overlay and sends message 13 to ShelfHandler
 * after 800 ms. The handler, both runnables and the click listener are built with this view and
 * call back into it. onDestroy tears down the rows and ad view, drops pending handler messages and
 * nulls the shared references, after which refresh does nothing because it checks mHandler.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;

import java.util.Iterator;
import java.util.List;

public class DXHotShelfView extends LinearLayout {
    Context mContext;
    ListView listView;
    DXHotManager2 manager;
    Button actionButton;

    DXHotShelfView shelfView;
    AnimationDrawable loadingAnimation;
    Handler mHandler;

    private DXHotAdView adView;
    private View adHeaderView;
    private RelativeLayout contentLayout;

    private LinearLayout loadingLayout;
    ImageView loadingIcon;

    private TextView statusText;

    /**
     * Both runnables are created once with this view and are posted on loadingIcon by showLoading
     * and showLoadFailed.
     */
    private Runnable loadingRunnable = new ShelfAnimationRunnable(this);
    private Runnable failedRunnable = new ShelfRefreshRunnable(this);

    public DXHotShelfView(Context context) {
        super(context);
        mHandler = new ShelfHandler(this);
        mContext = context;
        shelfView = this;
    }

    public DXHotShelfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new ShelfHandler(this);
        mContext = context;
        shelfView = this;
    }

    /**
     * Read by removeAdTab, getTabCount and indexOfTabId; refresh resets it to null.
     */
    DXHotTabList tabList;

    /**
     * Only the first tab whose typeName is "ads" is removed and returned, or null when there is
     * none. The loop returns right after remove, so the iterator is never advanced on the changed
     * list. "ads".equals also tolerates a null typeName.
     */
    final DXHotTab removeAdTab() {
        if (tabList == null || tabList.tabs == null)
            return null;
        for (Iterator iterator = tabList.tabs.iterator(); iterator.hasNext();) {
            DXHotTab tab = (DXHotTab)iterator.next();
            if ("ads".equals(tab.typeName)) {
                tabList.tabs.remove(tab);
                return tab;
            }
        }

        return null;
    }

    /**
     * With null or empty data, the ad header is taken out of the list instead of being bound.
     */
    public void setAdItems(List data, DXHotTab adTab) {
        if (data != null && data.size() > 0) {
            adView.bindData(data, adTab);
        } else {
            listView.removeHeaderView(adHeaderView);
        }
    }

    /**
     * Each call builds a new ShelfRowAdapter, so a null list still replaces the old rows. Ad
     * auto-scroll is only switched on here, when both a list and the ad view exist.
     */
    public void setTabList(DXHotTabList tabList) {
        currentTabList  = tabList;
        ShelfRowAdapter adapter = new ShelfRowAdapter(this);
        listView.setAdapter(adapter);
        if (tabList != null && adView != null) {
            adView.setAutoScroll(true);
        }
    }

    /**
     * Only the row views currently attached to the list get onDestroy. Recycled rows that are not
     * children at this moment are not reached.
     */
    public void onDestroy() {
        adView.onDestroy();
        int count = listView.getChildCount();
        if (listView != null && count > 0) {
            for (int i = 0; i < count; i++) {
                View child = listView.getChildAt(i);
                if (child instanceof DXHotShelfRowView) {
                    ((DXHotShelfRowView)child).onDestroy();
                }
            }
        }

        adView.onDestroy();
        // Drops every pending ShelfHandler message with codes 10 to 13, so none arrives after the
        // fields below are nulled.
        mHandler.removeMessages(10);
        mHandler.removeMessages(11);
        mHandler.removeMessages(13);
        mHandler.removeMessages(12);

        shelfView = null;
        mContext = null;
        tabList = null;
        shelfItems = null;
        mHandler = null;
        manager = null;
    }

    /**
     * Returns 0 when tabList is null. The count includes any ad tab that removeAdTab has not
     * removed.
     */
    public int getTabCount() {
        return tabList != null ? tabList.tabs.size() : 0;
    }

    /**
     * Linear search by id over the unfiltered tabList. It returns -1 when nothing matches or when
     * either list is null.
     */
    public int indexOfTabId(long tabId) {
        if (tabList != null && tabList.tabs != null) {
            int size = tabList.tabs.size();
            for (int i = 0; i < size; i++) {
                DXHotTab tab = (DXHotTab)tabList.tabs.get(i);
                if (tab.id == tabId) {
                    return i;
                }
            }
        }

        return -1;
    }

    List shelfItems;

    DXHotShelfTopScrollView topScrollView;

    /**
     * run() is called only when the drawable is not already running, so repeated calls do not
     * restart it.
     */
    protected void startDrawableAnimation(AnimationDrawable animation) {
        if (animation != null && !animation.isRunning()) {
            animation.run();
        }
    }

    protected void stopDrawableAnimation(AnimationDrawable animation) {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        statusText.setText(R.string.dxhot_loading_content_text);
        // Posting with a 1 ms delay makes the runnable run later on the UI thread rather than
        // inside this call.
        loadingIcon.postDelayed(loadingRunnable, 1);
    }

    /**
     * Also hides the ad page indicator in the header, then posts failedRunnable.
     */
    final void showLoadFailed() {
        loadingLayout.setVisibility(View.VISIBLE);
        statusText.setText(R.string.dxhot_load_failed_text);
        adHeaderView.findViewById(R.id.dxhot_ad_indicator).setVisibility(View.INVISIBLE);
        loadingIcon.postDelayed(failedRunnable, 1);
    }

    /**
     * Puts the loading drawable back on the icon and makes the retry button visible.
     */
    protected void showRetryButton() {
        loadingIcon.setBackgroundResource(R.drawable.dxhot_shelf_loading);
        actionButton.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing once onDestroy has nulled mHandler. The manager is fetched again because
     * onDestroy also clears it.
     */
    public void refresh() {
        if (mHandler != null) {
            manager = DXHotManager2.getInstance(mContext);
            tabList = null;
            if (adView != null) {
                adView.setAutoScroll(false);
            }
            // tabList is null here, so setTabList installs an adapter over a null list and leaves
            // ad auto-scroll off.
            setTabList(tabList);
            // showLoadFailed runs first, hiding the ad indicator and posting failedRunnable.
            // showLoading then replaces the status text with the loading string and posts
            // loadingRunnable.
            showLoadFailed();
            showLoading();
            Message msg = mHandler.obtainMessage();
            msg.what = 13;
            // ShelfHandler receives message 13 after 800 ms.
            mHandler.sendMessageDelayed(msg, 800);
        }
    }

    /**
     * Written only by setTabList, which stores its argument here and not in tabList.
     */
    DXHotTabList currentTabList;

    /**
     * Places the shelf arrow so that its tip sits under the horizontal centre of the given view,
     * using the view's on-screen position.
     */
    public void positionArrow(View view) {
        Resources res = mContext.getResources();
        ImageView arrow = (ImageView) findViewById(R.id.dxhot_shelf_arrow);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        BitmapFactory.Options arrowOpt = new BitmapFactory.Options();
        arrowOpt.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only the bitmap dimensions are read into arrowOpt and no pixels
        // are decoded.
        BitmapFactory.decodeResource(res, R.drawable.dxhot_shelf_arrow_left, arrowOpt);

        BitmapFactory.Options iconOpt =  new BitmapFactory.Options();
        iconOpt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.dxhot_icon, iconOpt);

        int left = loc[0] + view.getWidth() / 2;
        float density = res.getDisplayMetrics().density;
        // Scales the arrow width by density and then by 160/240, and halves it. For example,
        // outWidth 40 at density 1.5 gives 40*1.5*160/2/240 = 20. For a view centred at x=300, the
        // left margin becomes 280.
        int wArr = (int)(arrowOpt.outWidth * density * 160 / 2 / 240);
        left = left - wArr;
        params.setMargins(left, 0, 0, 0);
        arrow.setLayoutParams(params);

        arrow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        manager = DXHotManager2.getInstance(mContext);
        listView = (ListView)findViewById(R.id.dxhot_shelf_listview);
        topScrollView = (DXHotShelfTopScrollView)findViewById(R.id.dxhot_shelf_top_scroll);
        // The ad header and the footer are added before any adapter is set, because setTabList
        // assigns the adapter later and older ListView versions require headers first.
        adHeaderView = inflate(mContext, R.layout.dxhot_adheader_view, null);
        adView = (DXHotAdView)adHeaderView.findViewById(R.id.dxhot_ad_view);
        adView.setCurrentView((ImageView)adHeaderView.findViewById(R.id.dxhot_ad_indicator));
        listView.addHeaderView(adHeaderView);
        LinearLayout v = new LinearLayout(mContext);
        // Children of a ListView need AbsListView.LayoutParams. This footer is a plain
        // LinearLayout that only shows a background.
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        v.setBackgroundResource(R.drawable.dxhot_shelf_bg_v);
        listView.addFooterView(v);

        contentLayout = (RelativeLayout) findViewById(R.id.dxhot_shelf);
        statusText = (TextView) findViewById(R.id.dxhot_progress_status_text);
        loadingLayout = (LinearLayout) findViewById(R.id.dxhot_progress_loading_layout);
        // The status overlay starts hidden until showLoading or showLoadFailed shows it.
        loadingLayout.setVisibility(View.GONE);

        loadingIcon = (ImageView) loadingLayout.findViewById(R.id.dxhot_progress_status_icon);
        loadingIcon.setBackgroundResource(R.drawable.dxhot_shelf_loading);
        actionButton = (Button) this.findViewById(R.id.dxhot_progress_status_action);
        actionButton.setOnClickListener(new ShelfViewClickListener(this));
    }

    /**
     * refresh also calls showLoading, so the loading state is set twice.
     */
    final void retry() {
        showLoading();
        refresh();
    }
}
