/*
 * Hosts the hotword panel of the search box: a cloud view, a grid backed by HotwordAdapter, and a
 * toggle button, all found in onFinishInflate. Setting a hotword listener checks connectivity,
 * then either starts a NavigationHotwordLoadTask or shows the error state. Loading and error
 * feedback are state views created lazily inside containerView and shown instead of the cloud
 * view. onFinishInflate must run before setHotwordListener or the state methods, because those
 * methods use cloudView and containerView, which it assigns. isClickThrottled offers a 1.1-second
 * guard that keeps the time of the last accepted click.
 */
package com.nd.hilauncherdev.drawer.view.searchbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.drawer.view.searchbox.adapter.HotwordAdapter;
import com.nd.hilauncherdev.framework.DialogFactory2;

/**
 * 导航页热词云盒子
 */
public class NavigationHotwordCloudBox extends RelativeLayout {
    /** 存放Loading、错误等提示的容器 */
    private View containerView;
    Context context;
    private NavigationHotwordCloudView cloudView;
    private TextView toggleButton;
    /**
     * Starting at zero means the first click is never throttled, since the current time is far
     * past 1100 ms.
     */
    private long lastClickTime = 0;
    private View stateViewOne;
    private View stateViewTwo;
    private View stateViewFour;

    NavigationHotwordListener hotwordListener;

    HotwordRefreshListener refreshListener;

    public HotwordAdapter adapter;

    private GridView gridView;

    public NavigationHotwordCloudBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the network check in setHotwordListener.
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        containerView = findViewById(R.id.drawer_search_hotword_container);
        cloudView = (NavigationHotwordCloudView) findViewById(R.id.drawer_search_hotword_hotword_cloud);
        gridView = (GridView) findViewById(R.id.layout);
        toggleButton = (TextView) findViewById(R.id.drawer_search_hotword_toggle_btn);
        // clickListener is set by a field initializer, so it is already assigned when
        // onFinishInflate runs after construction.
        toggleButton.setOnClickListener(clickListener);
        // Moves the toggle to the end of the child order, so it draws above overlapping siblings
        // and gets touches before them.
        toggleButton.bringToFront();

        adapter = new HotwordAdapter(this.getContext());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new NavigationHotwordItemClickListener(this));
        super.onFinishInflate();
    }

    public void setHotwordListener(NavigationHotwordListener listener) {
        hotwordListener = listener;

        // The listener is stored before this check, so it is in place whether the load starts or
        // the error state is shown. Without a connection no load is attempted.
        if (isNetworkAvailable(context)) {
            new NavigationHotwordLoadTask(this).execute(new Integer[0]);
        }else{
            showErrorState();
        }

    }

    public void setRefreshListener(HotwordRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 前端触发Toggle事件
     */
    public void clickToggle() {
        if (hotwordListener != null && toggleButton != null) {
            // performClick runs the same clickListener as a user tap. Nothing happens until a
            // hotword listener is set and the view has been inflated.
            toggleButton.performClick();
        }
    }

    /**
     * 获取切换按钮
     */
    public TextView getToggleButton() {
        return toggleButton;
    }

    public synchronized void showLoadingState() {
        setStateViewVisible(1, View.VISIBLE);
        // Both the loading and error states hide the cloud view. hideStateViews leaves the cloud
        // view's visibility unchanged.
        cloudView.setVisibility(View.GONE);
        setStateViewVisible(2, View.GONE);
        setStateViewVisible(4, View.GONE);
    }

    public synchronized void showErrorState() {
        setStateViewVisible(4, View.VISIBLE);
        cloudView.setVisibility(View.GONE);
        setStateViewVisible(1, View.GONE);
        setStateViewVisible(2, View.GONE);
    }

    public synchronized void hideStateViews() {
        setStateViewVisible(4, View.GONE);
        setStateViewVisible(1, View.GONE);
        setStateViewVisible(2, View.GONE);
    }

    /*
     * 判断点击过频
     */
    final boolean isClickThrottled() {
        long curTime = System.currentTimeMillis();
        // Example: an accepted click at 10000 ms makes a click at 10800 throttled (800 < 1100),
        // and that click does not move lastClickTime. A later click at 11200 then passes (1200 ≥
        // 1100).
        if (curTime - lastClickTime < 1100L) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    /**
     * 检测网络状态
     */
    private synchronized boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // The network counts as available only when an active network exists and is both
            // available and connected. A missing ConnectivityManager also gives false.
            if (networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected())
                return true;
        }
        return false;
    }

    /**
     * type picks one of three lazily created state views, passing the same code to
     * DialogFactory2.createStateView. Any other value does nothing.
     */
    private void setStateViewVisible(int type, int visible) {
        switch (type) {
            case 1:
                if (stateViewOne == null) {
                    // Hiding a view that was never created is skipped, so each state view is built
                    // only the first time it must become visible and is reused after that.
                    if (View.VISIBLE != visible) {
                        break;
                    }
                    stateViewOne = DialogFactory2.createStateView(this.getContext(), containerView, 1);
                }
                stateViewOne.setVisibility(visible);
                break;

            case 2:
                if (stateViewTwo == null) {
                    if (View.VISIBLE != visible) {
                        break;
                    }
                    stateViewTwo = DialogFactory2.createStateView(this.getContext(), containerView, 2);
                }
                stateViewTwo.setVisibility(visible);
                break;

            case 4:
                if (stateViewFour == null) {
                    if (View.VISIBLE != visible) {
                        break;
                    }
                    stateViewFour = DialogFactory2.createStateView(this.getContext(), containerView, 4);
                }
                stateViewFour.setVisibility(visible);
                break;

            default:
                break;
        }
    }

    /** 交互事件处理 */
    private View.OnClickListener clickListener = new NavigationHotwordClickListener(this);

    public NavigationHotwordCloudView getCloudView() {
        // Returns the cloud view found in onFinishInflate, or null before inflation.
        return cloudView;
    }
}
