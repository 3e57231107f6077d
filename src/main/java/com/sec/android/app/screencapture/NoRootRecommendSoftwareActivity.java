/*
 * Lists three root tools, reached from the dialog shown after a capture fails. Each row's click
 * listener launches its tool if installed or calls downloadApp, which hands an ApkDownloadTask to
 * ThreadUtil.execute. onResume re-checks installation so a row shows its installed label after the
 * user returns from an install.
 */
package com.sec.android.app.screencapture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

public class NoRootRecommendSoftwareActivity extends Activity {
	
	private HeaderView header; 

	private LinearLayout shuameLayout;
	private LinearLayout baiduLayout;
	private LinearLayout zhiquLayout;
	
	private TextView shuameStatus;
	private TextView baiduStatus;
	private TextView zhiquStatus;
	
	
	/**
	 * The launch listeners repeat these package names instead of reading them from here, so a
	 * change must be made in both places to keep the status label and the click action in
	 * agreement.
	 */
	private final String shuamePackage = "com.shuame.mobile";
	private final String baiduPackage = "com.baidu.easyroot";
	private final String zhiquPackage = "com.zhiqupk.root";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_noroot_recommend_soft);
		
		initHeader();
		// initViews assigns the status TextViews that onResume dereferences, and onCreate runs
		// before onResume, so this order keeps them non-null.
		initViews();
	}
	
	private void initHeader() {
		header = (HeaderView) findViewById(R.id.hf_header);
		header.setTitle(getString(R.string.screenpcapture_recommend_soft_title));
		header.setGoBackListener(new HeaderBackListener(this));
		header.setMenuVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This is checked on every resume, so returning from a download or install updates the row
		// without recreating the activity.
		if (IntentUtils.isAppInstalled(this, shuamePackage)) {
			shuameStatus.setText(R.string.screenpcapture_noroot_recommend_has_installed);
		}
		if (IntentUtils.isAppInstalled(this, baiduPackage)) {
			baiduStatus.setText(R.string.screenpcapture_noroot_recommend_has_installed);
		}
		if (IntentUtils.isAppInstalled(this, zhiquPackage)) {
			zhiquStatus.setText(R.string.screenpcapture_noroot_recommend_has_installed);
		}
	}
	
	/**
	 * The task is handed to ThreadUtil.execute rather than run on the calling UI thread; it
	 * receives this activity as well as the context argument.
	 */
	final void downloadApp(Context context, String packageName, String appName, String iconPath){
		ThreadUtil.execute(new ApkDownloadTask(this, context, packageName, appName, iconPath));
	}
	
	private void initViews() {
		shuameLayout = (LinearLayout) findViewById(R.id.shuame_layout);
		baiduLayout = (LinearLayout) findViewById(R.id.baidu_layout);
		zhiquLayout = (LinearLayout) findViewById(R.id.zhiqu_layout);
		shuameStatus = (TextView) findViewById(R.id.shuame_status);
		baiduStatus = (TextView) findViewById(R.id.baidu_status);
		zhiquStatus = (TextView) findViewById(R.id.zhiqu_status);
		
		shuameLayout.setOnClickListener(new ShuameLaunchListener(this));
		baiduLayout.setOnClickListener(new BaiduLaunchListener(this));
		zhiquLayout.setOnClickListener(new ZhiquLaunchListener(this));
	}

}
