/*
 * Shows the user's feedback replies in a WebView. onCreate drops the title bar, inflates the
 * layout, creates a FeedbackApi and calls initViews. When a network is connected, initViews loads
 * the reply-list page with a language parameter plus the same signed device parameters used for
 * submission. A nested WebViewClient shows a progress dialog while pages load, hides it when
 * loading finishes or fails, and shows an unavailable message on failure. The back button simply
 * finishes the activity.
 */
package com.nd.hilauncherdev.widget.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherGlobals;

public class FeedbackReplyActivity extends Activity implements android.view.View.OnClickListener {

    /**
     * 用于展示反馈列表的webview
     */
    private WebView replyWebView;

    /**
     * 返回主界面按钮
     */
    private TextView backButton;

    private TextView tipView;

    /**
     * 反馈api
     */
    private FeedbackApi feedbackApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_panda_feedback_reply);
        feedbackApi = new FeedbackApi(this);
        initViews();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tv_back);
        replyWebView = (WebView) findViewById(R.id.wv_reply);
        tipView = (TextView) findViewById(R.id.tv_showtip);
        //提供在WebView中处理各种通知和请求事件的方法
        ReplyWebViewClient webViewClient = new ReplyWebViewClient();
        replyWebView.getSettings().setJavaScriptEnabled(true);
        replyWebView.setWebViewClient(webViewClient);
        backButton.setOnClickListener(this);
        // Without a connection only a toast is shown, and the WebView is never loaded.
        if (!FeedbackApi.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.user_feedback_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // With null contact and report text, only the item code, version, imsi, imei, pt and
            // sign parameters are added, each joined with "&" after "?lan=".
            replyWebView.loadUrl(feedbackApi.buildSignedUrl(null, null, buildPageUrl()));
        }
    }

    private String buildPageUrl() {
        // Chooses "?lan=zh" for a Chinese locale and "?lan=en" otherwise.
        return LauncherGlobals.isChineseLocale() ? FeedbackApi.feedbackListUrl + "?lan=zh" : FeedbackApi.feedbackListUrl + "?lan=en";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 用于处理每个网页访问（e.g.onPageStarted/onPageFinished）
     */
    private class ReplyWebViewClient extends WebViewClient {

        /**
         * Created lazily on the first page start and reused for every later load, including
         * redirects.
         */
        private ProgressDialog progressDialog;

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(FeedbackReplyActivity.this);
            }
            progressDialog.setMessage(FeedbackReplyActivity.this
                    .getString(R.string.user_feedback_loading));
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses only a showing dialog while the activity is not finishing, and catches
            // exceptions so a failed dismissal does not crash the page callback.
            if ((progressDialog != null) && (progressDialog.isShowing())
                    && !FeedbackReplyActivity.this.isFinishing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Once the activity is finishing, neither the dialog nor the views are touched.
            if (isFinishing()) {
                return;
            }
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the tip text changes; the WebView keeps whatever it displayed.
            tipView.setText(getString(R.string.user_feedback_page_unvailable));
        }
    }
}
