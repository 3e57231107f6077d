/*
 * Shows a screen offering to install an app, either from a cached APK or by queuing a download.
 * onCreate inflates the layout, wires the back and open buttons through initViews, picks one of
 * two layouts by SDK level and sets the button label from the signed-in user id, then calls
 * loadRecommendInfo. Pressing the open button runs installWeibo. It installs the cached file if
 * one exists; otherwise, when the network is up, it reports a statistics event and hands a task to
 * the download manager through the static downloadRecommendedApp.
 */
package com.nd.hilauncherdev.agreement.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.menu.topmenu.data.UserInfoManager;
import com.nd.hilauncherdev.myphone.mycleaner.MycleanerMemoryActivity;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;

public class WeiBoAgreementActivity extends Activity {

	static String pageUrl = "http://data.example/Android/GetData.aspx?action=6&sp=14&dataType=1&iconPage=%d";

	private Button openWeiboButton;// 打开微博按钮

	private ImageView backButton;// 返回按钮

	private FrameLayout twoLayout;

	private TextView hotTwoText;

	private ImageView backgroundImage;

	private String buttonText;

	int mode = 1;

	/** RefreshHandler 收到此消息时更新按钮文字 */
	final int refreshMessageWhat = 1;

	final Handler refreshHandler = new RefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_agreement_activity);
		initViews();
		loadRecommendInfo(this);
	}

	private void initViews() {
		openWeiboButton = (Button) findViewById(R.id.open_weibo_btn);
		backButton = (ImageView) findViewById(R.id.back_btn);
		twoLayout = (FrameLayout) findViewById(R.id.fl_tow);
		hotTwoText = (TextView) findViewById(R.id.weibo_hot_tow);
		backgroundImage = (ImageView) findViewById(R.id.weibo_img_bg);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeiBoAgreementActivity.this.finish();
			}
		});

		openWeiboButton.setOnClickListener(openClickListener);

		// The views must already be found above, since both calls dereference the fields without
		// null checks.
		updateLayoutBySize();
		updateButtonText();
	}

	private void updateLayoutBySize() {
		// Below SDK 14 the two-part frame and its text are shown and the background image is
		// hidden; from 14 on it is the reverse.
		if (BuildUtils.getSdkVersion() < 14) {// 旧版
			hotTwoText.setVisibility(View.VISIBLE);
			twoLayout.setVisibility(View.VISIBLE);
			backgroundImage.setVisibility(View.GONE);
		} else {
			twoLayout.setVisibility(View.GONE);
			hotTwoText.setVisibility(View.GONE);
			backgroundImage.setVisibility(View.VISIBLE);
		}
	}

	/** 更新打开微博按钮文字 */
	final void updateButtonText() {
		String template = getString(R.string.weibo_button_text);
		// The template gets one argument. In limited mode, or with no user id, it is an empty
		// string; otherwise it is the formatted id wrapped in parentheses.
		if (BuildUtils.isLimitedMode(getBaseContext())
				|| StringUtil.isEmpty((CharSequence) UserInfoManager.getInstance(WeiBoAgreementActivity.this)
						.getUserId())) {
			openWeiboButton.setText(String.format(template, ""));
		} else {
			final String username = UserInfoManager.getInstance(
					WeiBoAgreementActivity.this).getUserId();
			// The user id must parse as a long, because Long.parseLong throws on anything else and
			// nothing here catches it.
			String name = com.nd.hilauncherdev.menu.topmenu.util.NumberFormatUtil.format(
					Long.parseLong(username), 2);
			buttonText = String.format(template, "(" + name + ")");
			openWeiboButton.setText(buttonText);

		}

	}

	private View.OnClickListener openClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			installWeibo(WeiBoAgreementActivity.this);
		}
	};

	public void installWeibo(Context context) {
		// The path is built by plain string concatenation, so downloadDir must already end with a
		// separator for the file to land inside it.
		File cacheFile = new File(MycleanerMemoryActivity.downloadDir
				+ "com.sina.weibo" + ".apk");// 缓存文件
		// A cached file is installed straight away, with no network check.
		if (cacheFile.exists()) {
			// 安装apk
			ApkInstaller2.install(context, cacheFile);
		} else {
			// Without a network the user gets a toast and nothing is queued or reported.
			if (!BuildUtils.isNetworkAvailable(context)) {
				Toast.makeText(context,
						context.getString(com.baidu.dx.notify.R.string.frame_viewfacotry_net_break_text),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The statistics event is sent only when a download is actually about to be queued.
			StatisticsReporter.submitEventLabel(context, 61010101, "xz");

			downloadRecommendedApp(context, "com.sina.weibo",
					context.getString(R.string.web_app_share_sina));// 直接下载
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private void loadRecommendInfo(final Context context) {
		ThreadUtil.executeInBackground(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 下载推荐应用
	 */
	public static void downloadRecommendedApp(final Context context, String suggestAppPkgname, String suggestAppName) {
		DownloadInfoManager downloadInfoManager = new DownloadInfoManager(LauncherPaths.getContext());
		// The key is "recommend-" plus the package name, so asking again for the same package
		// reuses the same task key.
		String localKey = "recommend-" + suggestAppPkgname;
		String downloadFilePath = DownloadPathManager.getDownloadUrl(context, suggestAppPkgname, "", 14);

		// The file is saved under LauncherPaths.DOWNLOAD_DIR as the package name plus ".apk", and
		// the final constructor argument is an empty string.
		BaseDownloadInfo downloadInfo = new BaseDownloadInfo(localKey, //
				DownloadFileType.FILE_APK.getId(), //
				downloadFilePath, //
				suggestAppName, //
				LauncherPaths.DOWNLOAD_DIR, //
				suggestAppPkgname + ".apk", //
				"");

		// The package name and the source flag are attached before addTask, so the queued task
		// carries both.
		downloadInfo.setPackageName(suggestAppPkgname);
		// 注意应用管理统计的FLAG
		downloadInfo.putExtra("app_analysis_key_flag", String.valueOf(14));// 添加自定义参数:来源
		// 添加到下载队列
		downloadInfoManager.addTask(downloadInfo);
	}

}
