/*
 * Shows an update prompt, or the readme when there is no download URL. With a soft_url extra,
 * onCreate fills in the title and builds a message from the app name, the new version, an optional
 * smart-update size line and the change notes. It then cancels the update notification and
 * registers the activity with ActivityHelper. In onClick, the update, smart update and dismiss
 * buttons each report a labelled statistics event, and the activity then finishes. downloadApk
 * installs an already downloaded valid APK or starts DownloadApkTask in the background.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.DataModelManager;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.versionupdate.smart.SmartUpdateInfo;
import com.nd.hilauncherdev.webconnect.versionupdate.smart.SmartUpdateManager;

import java.io.File;

/**
 * 升级提示界面<br/>
 * 1、升级提示（带button）、点击按钮可以执行下载安装<br/>
 * 2、升级更新内容提示（普通textview）<br/>
 *
 */
public class SoftUpdateDialog extends Activity implements OnClickListener {
	
	/**
	 * Download URL from the soft_url extra; it stays null in readme mode, where the update button
	 * is hidden.
	 */
	String softUrl = null;
	private String newVersion = null;
	private SmartUpdateInfo smartUpdateInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog_update_soft);
		
		Bundle bundle = getIntent().getExtras();
		TextView updateTitle = (TextView) findViewById(R.id.update_title);
		TextView updateText = (TextView) findViewById(R.id.update_content);
		Button btnSmartUpdate = (Button) findViewById(R.id.btn_smart_update);
		
		if (bundle != null && bundle.containsKey("title")) {
			String title = bundle.getString("title");
			if (!StringUtil.isEmpty(title)) {
				updateTitle.setText(title);
			}
		}
		
		if (bundle != null && bundle.containsKey("soft_url")) {
			final boolean autoHint = Boolean.valueOf(bundle.getBoolean("autoHint", false));
			// The "do not alert again" checkbox is shown only for automatic prompts.
			if (!autoHint) {
				findViewById(R.id.checkbox_not_alert_layout).setVisibility(View.GONE);
			}
			
			findViewById(R.id.btn_update).setOnClickListener(this);
			findViewById(R.id.btn_iknow).setOnClickListener(this);
			
			String appName = BuildUtils.getAppName(this, getPackageName());
			newVersion = bundle.getString("new_version");
			String content = bundle.getString("content");
	    	smartUpdateInfo = (SmartUpdateInfo) bundle.getSerializable("smart_update_info");
			// Change notes are dropped when absent or when ThemeDataManager disallows showing
			// them, leaving only the header lines.
			if (content == null || !ThemeDataManager.isShowUpdateContent()) {
				content = "";
			}
			softUrl = bundle.getString("soft_url");
			String strcontent = getString(R.string.soft_update_notify, appName, newVersion);
	        if(smartUpdateInfo != null && smartUpdateInfo.isEnabled()){
	            // The smart-update format string receives the size formatted to two decimals, and
	            // the smart button and separator are revealed.
	            strcontent += String.format(smartUpdateInfo.getFormat(), StringUtil.formatDecimal(smartUpdateInfo.getSize(), 2)) + "\n";
	            btnSmartUpdate.setVisibility(View.VISIBLE);
	            btnSmartUpdate.setOnClickListener(this);
	            this.findViewById(R.id.line_separate).setVisibility(View.VISIBLE);
	        }
			strcontent += "\n" + content;
			updateText.setText(strcontent);
			final NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
			// Removes the notification whose id is the application_name string resource id.
			nm.cancel(com.baidu.dx.notify.R.string.application_name);
			
			ActivityHelper.addActivity(this);
		} else {
			findViewById(R.id.btn_update).setVisibility(View.GONE);
			findViewById(R.id.btn_smart_update).setVisibility(View.GONE);
			findViewById(R.id.btn_iknow).setOnClickListener(this);
			
			updateText.setText(LauncherUtil.loadReadmeSpanned(this));
		}
		
		// Reported in both modes whenever the starting intent carries autoHint, whatever its
		// value.
		if (getIntent() != null  && getIntent().hasExtra("autoHint")) {
			StatisticsReporter.submitEvent(getApplication(), 14071526);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			downloadApk(LauncherPaths.getContext());
			StatisticsReporter.submitEventLabel(this, 14071504, "pt");
			break;
		case R.id.btn_smart_update:
			try {
				StatisticsReporter.submitEventLabel(this, 14071504, "az");
                SmartUpdateManager.getInstance().getSmartUpdater().startUpdate(LauncherPaths.getContext(), smartUpdateInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
		case R.id.btn_iknow:
			final CheckBox box = (CheckBox) findViewById(R.id.checkbox_not_alert);
			// The skipped version is saved only when a version was supplied and the box is ticked.
			if (newVersion != null && box.isChecked()) {
				LauncherPrefs.getInstance().setNotAlertUpdateVersion(newVersion);
			}
			StatisticsReporter.submitEventLabel(this, 14071504, "zd");
			break;
		}

		finish();
	}
	
	/**
	 * Short toast shown when the URL yields no usable file name.
	 */
	public void showConnectError() {
		Toast.makeText(this, R.string.soft_update_cant_connect, Toast.LENGTH_SHORT).show();	
	}

	private void downloadApk(Context context) {
		// Takes the name between the last slash and the last ".apk". For example, dir/app_5.3.apk
		// gives app_5.3. If either marker is missing, a connection-error toast is shown instead.
		int start = softUrl.lastIndexOf("/");
		int end = softUrl.lastIndexOf(".apk");
		if (start != -1 && end != -1) {
			String fileName = softUrl.substring(start + 1, end);
			// The local file is looked up as DataModelManager.DOWNLOAD_DIR followed directly by
			// that name.
			File file = new File(DataModelManager.DOWNLOAD_DIR + fileName);
			// install an already downloaded apk, otherwise download it
			if (file.exists() && ApkInstaller2.isValidApk(context, file.getPath())) {
				ApkInstaller2.install(context, file);
			} else {
				ThreadUtil.execute(new DownloadApkTask(this, context, fileName));
			}
		} else {
			showConnectError();
		}
	}
}
