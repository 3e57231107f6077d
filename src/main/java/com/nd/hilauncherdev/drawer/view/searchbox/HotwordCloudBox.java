/*
 * Layout that shows either a hotword cloud or one of three lazily created state views (codes 1, 2
 * and 4) inside a notification container. `HotwordLoadTask` shows state 1 before it starts. It
 * then fetches keywords from an optional `KeywordProvider` on a background thread and switches to
 * the cloud with the results. The show methods and the network check synchronize on this instance.
 */
package com.nd.hilauncherdev.drawer.view.searchbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.ring.view.HotwordCloudView;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogUtils;

public class HotwordCloudBox extends RelativeLayout {

    /**
     * 状态提示视图的容器
     */
    private View notificationContainer;

    /**
     * Looked up in `onFinishInflate`, so it is null before inflation completes.
     */
    private HotwordCloudView cloudView;

    private TextView moreText;

    Context context;

    /**
     * Holds the time of the last accepted click in milliseconds. It starts at 0, so the first
     * check always passes.
     */
    private long lastClickTime = 0;

    /**
     * This constructor stores the context in the `context` field; `isNetworkAvailable` still takes
     * its own context argument.
     */
    public HotwordCloudBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        notificationContainer = this
                .findViewById(R.id.notificationContainer);
        cloudView = (HotwordCloudView) findViewById(R.id.hotwordCloudView);
        moreText = (TextView) findViewById(R.id.textMore);
        moreText.setOnClickListener(moreClickListener);
        // Raises the "more" text above any overlapping sibling so that it stays visible and
        // receives clicks.
        moreText.bringToFront();
        super.onFinishInflate();
    }

    /**
     * Each show method leaves exactly one of the cloud and the three state views visible. Hiding a
     * state view that was never created does nothing.
     */
    public synchronized void showRetryView() {
        setStateViewVisibility(1, VISIBLE);
        cloudView.setVisibility(GONE);
        setStateViewVisibility(2, GONE);
        setStateViewVisibility(4, GONE);
    }

    public synchronized void showEmptyView() {
        setStateViewVisibility(4, VISIBLE);
        cloudView.setVisibility(GONE);
        setStateViewVisibility(1, GONE);
        setStateViewVisibility(2, GONE);
    }

    public synchronized void showHotwordCloud() {
        setStateViewVisibility(4, GONE);
        setStateViewVisibility(1, GONE);
        setStateViewVisibility(2, GONE);

        cloudView.setVisibility(VISIBLE);
    }

    /**
     * 点击过于频繁时返回true
     */
    final boolean isClickTooFrequent() {
        long newTime = System.currentTimeMillis();
        boolean result = false;
        // 最小时间差
        if (newTime - lastClickTime < 1100) {
            result = true;
        } else {
            lastClickTime = newTime;
        }
        return result;
    }

    /**
     * 判断网络是否可用
     *
     * @return 可用返回true
     */
    final synchronized boolean isNetworkAvailable(Context context) {
        // The result is true only when the connectivity service exists and there is an active
        // network that is both available and connected; any missing piece yields false.
        boolean result = false;
        NetworkInfo info;

        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            info = mgr.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                if (info.isConnected()) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Field initializers run during construction, so this listener already exists when
     * `onFinishInflate` attaches it.
     */
    private OnClickListener moreClickListener = new HotwordMoreClickListener(this);

    /**
     * `AsyncTask` runs `onPreExecute` and `onPostExecute` on the UI thread and `doInBackground` on
     * a worker thread, so only the keyword fetch happens off the UI thread.
     */
    class HotwordLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadKeywords((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showKeywords((String[]) result);
        }

        @Override
        protected void onPreExecute() {
            showRetryView();
            super.onPreExecute();
        }

        /**
         * The integer parameters are ignored. With no provider set, this returns null.
         */
        protected String[] loadKeywords(Integer... params) {
            return keywordProvider == null ? null : keywordProvider.getKeywords();
        }

        protected void showKeywords(String[] keywords) {
            showHotwordCloud();
            // A null result still switches to the cloud, with a word count of 0.
            cloudView.setWordCount(keywords == null ? 0 : keywords.length);
            cloudView.setWords(keywords);
        }

    }

    /**
     * State views are created only when asked to be shown, via `createStateView` with the same
     * state code. Hiding an uncreated view returns early, and codes other than 1, 2 and 4 are
     * ignored.
     */
    private void setStateViewVisibility(int state, int visibility) {
        switch (state) {
            case 1: {
                if (stateView1 == null) {
                    if (visibility != VISIBLE) {
                        return;
                    } else {
                        stateView1 = DialogUtils.createStateView(getContext(), notificationContainer, 1);
                    }
                }
                stateView1.setVisibility(visibility);
                break;
            }
            case 2: {
                if (stateView2 == null) {
                    if (visibility != VISIBLE) {
                        return;
                    } else {
                        stateView2 = DialogUtils.createStateView(getContext(), notificationContainer, 2);
                    }
                }
                stateView2.setVisibility(visibility);
                break;
            }
            case 4: {
                if (stateView4 == null) {
                    if (visibility != VISIBLE) {
                        return;
                    } else {
                        stateView4 = DialogUtils.createStateView(getContext(), notificationContainer, 4);
                    }
                }
                stateView4.setVisibility(visibility);
                break;
            }
        }
    }

    /**
     * These stay null until their state is first shown.
     */
    private View stateView1;
    private View stateView2;
    private View stateView4;
    private KeywordProvider keywordProvider;

    /**
     * `getKeywords` is called from `doInBackground` on a worker thread, so implementations must
     * not touch views.
     */
    public interface KeywordProvider {
        String[] getKeywords();
    }
}
