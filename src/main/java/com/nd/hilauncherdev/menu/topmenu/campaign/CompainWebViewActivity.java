package com.nd.hilauncherdev.menu.topmenu.campaign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.R;

/**
 * Shows a campaign page of the top menu ("postUrl", with the common parameters of "postComParam"
 * appended). The campaign service answers phone binding with ACTION_BIND and the result of a
 * campaign action with ACTION_RESULT.
 */
public class CompainWebViewActivity extends Activity {

	public static final String ACTION_RESULT = "com.daldato.dxhome.campaign.RESULT";
	public static final String ACTION_BIND = "com.daldato.dxhome.campaign.BIND_PHONE";

	WebView webView;
	ProgressDialog progressDialog;
	/** The last result code the campaign service sent; 1 asks for a reload. */
	int dropDownState = -1;
	String url;
	final Handler handler = new Handler();
	private BroadcastReceiver resultReceiver;
	private BroadcastReceiver actionReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		url = buildUrl(getIntent().getStringExtra("postUrl"), getIntent().getStringExtra("postComParam"));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView back = new TextView(this);
		back.setId(R.id.back);
		back.setText(R.string.back);
		back.setPadding(16, 16, 16, 16);
		back.setOnClickListener(new BackButtonListener(this));
		root.addView(back);
		webView = new WebView(this);
		webView.setId(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new JsChromeClient());
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		resultReceiver = new ResultReceiver(this);
		actionReceiver = new ActionReceiver(this);
		registerLocal(resultReceiver, ACTION_RESULT);
		registerLocal(actionReceiver, ACTION_BIND);

		loadPage();
	}

	private void registerLocal(BroadcastReceiver receiver, String action) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(action));
		}
	}

	/** The page address with the common parameters appended after '?' or '&'. */
	static String buildUrl(String postUrl, String comParam) {
		if (TextUtils.isEmpty(postUrl) || TextUtils.isEmpty(comParam)) {
			return postUrl;
		}
		return postUrl + (postUrl.contains("?") ? "&" : "?") + comParam;
	}

	final void loadPage() {
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/** Reloads the page after the campaign service reported a change. */
	final void reloadAll() {
		loadPage();
	}

	final void showLoading() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.loading_data));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
		}
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void hideLoading() {
		handler.post(new HideDialogRunnable(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the binding screen: the binding is asked for again and the page reloads.
		handler.post(new ResumeRunnable(this));
		reloadAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(resultReceiver);
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HideDialogRunnable(this).run();
	}

	private class PageClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showLoading();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			hideLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			hideLoading();
			handler.post(new ToastRunnable(CompainWebViewActivity.this, description));
		}
	}

	/** Shows the page's alerts in a dialog. */
	class JsChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			new AlertDialog.Builder(CompainWebViewActivity.this).setMessage(message)
					.setPositiveButton(android.R.string.ok, new StateDialogListener(this)).show();
			result.confirm();
			return true;
		}
	}

	/** The campaign service's answer to phone binding: "success" true opens the page. */
	static class ActionReceiver extends BroadcastReceiver {
		final CompainWebViewActivity activity;

		ActionReceiver(CompainWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("success", false)) {
				activity.handler.post(new LoadSuccessRunnable(this));
			} else {
				activity.handler.post(new LoadFailRunnable(this));
			}
		}
	}
}
