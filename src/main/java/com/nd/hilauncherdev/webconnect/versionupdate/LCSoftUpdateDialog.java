/*
 * Shows the update prompt for an update record passed in the launching intent under
 * "lcupdate_info", or closes at once. Field o of the record picks the case: "0" shows a no-update
 * toast, any value other than "0" or "1" closes silently, and "1" either fills the dialog when
 * ClientUpdater reports ready, or hands the record to LCUpdateHelper, marks the updater ready and
 * closes. The version field set in onCreate is read later by onClick, which ends every click by
 * closing the activity.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bd.launcher.module.update.ClientUpdater;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.kitset.util.AppUtils;
import com.nd.hilauncherdev.kitset.util.LCUpdateHelper;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class LCSoftUpdateDialog extends Activity implements View.OnClickListener {
	private String version = null;
	/**
	 * Record read from the intent; it stays null when the extra is absent or reading it threw, and
	 * onCreate then finishes.
	 */
	com.baidu.clientupdate.b.c updateInfo;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lc_soft_update_dialog);
		if (getIntent() == null) {
			finish();
		}
		try {
			updateInfo = (com.baidu.clientupdate.b.c) getIntent().getSerializableExtra("lcupdate_info");

		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.Error ae) {
			ae.printStackTrace();
		}
		
		if(updateInfo == null) {
			finish();
		} else if(!"1".equals(updateInfo.o) && !"0".equals(updateInfo.o)) {
			finish();
		} else if("0".equals(updateInfo.o)){
			ToastUtil.show(getApplicationContext(), R.string.lc_update_none);
			finish();
		} else {
		    if(ClientUpdater.getInstance(getApplicationContext(), handler).isReady()) {
				TextView updateTitle = (TextView) findViewById(2131165775);
				View notWait = findViewById(2131165769);
				// An empty field c shows the no-update message and hides two views; version then
				// stays null, so the checkbox in onClick stores nothing.
				if (StringUtils.isEmpty(updateInfo.c)) {
					findViewById(2131165772).setVisibility(View.GONE);
					notWait.setVisibility(View.GONE);
					updateTitle.setText(AppUtils.getNoUpdateMessage(this));
				} else {
					findViewById(2131165773).setVisibility(View.GONE);
					findViewById(2131165772).setOnClickListener(this);
					version = updateInfo.b;
					((TextView) findViewById(2131165766)).setText("V"
							+ BuildUtils.getVersionName(this));
					((TextView) findViewById(2131165767)).setText("V"
							+ version);
					// The size line appears only when both i and j are non-empty, and the figure
					// is e minus j: e "5000000" and j "1200000" pass 3800000 to formatSize.
					if (!StringUtils.isEmpty(updateInfo.i) && !StringUtils.isEmpty(updateInfo.j)) {
						((TextView) findViewById(2131165771))
								.setText(String
										.format(getResources()
												.getString(
														R.string.lc_update_smart_size),
												StringUtil
														.formatSize(Integer
																.parseInt(updateInfo.e)
																- Integer
																		.parseInt(updateInfo.j),
																2)));
						notWait.setVisibility(View.VISIBLE);
						notWait.setOnClickListener(this);
						findViewById(2131165769).setVisibility(View.VISIBLE);
					}
					updateTitle.setText(updateInfo.d);
					// Cancels any notification posted under LCUpdateHelper.NOTIFICATION_ID while
					// the offer is on screen.
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					nm.cancel(LCUpdateHelper.NOTIFICATION_ID);
					ActivityUtils.setupDialogWindow(this);
				}
				findViewById(2131165763).setOnClickListener(this);
				// Recorded whether or not field c was empty, as long as the updater was ready.
				com.nd.hilauncherdev.kitset.config.SettingsManager.getInstance().setLastPromptVersion(updateInfo.b);
				
		     } else {
				// When the updater is not ready, the record goes to LCUpdateHelper and the updater
				// is flagged ready, so a later launch with the updater still ready takes the
				// dialog branch.
				LCUpdateHelper.handleUpdateInfo(getApplicationContext(), updateInfo);
		        	ClientUpdater.getInstance(getApplicationContext(), handler).setReady(true);
				finish();
		     }
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131165763:
			CheckBox checkbox = (CheckBox) findViewById(2131165774);
			// The ignored version is saved only when a version was shown and the checkbox is
			// ticked.
			if (version != null && checkbox.isChecked()) {
				com.nd.hilauncherdev.kitset.config.SettingsManager.getInstance().setIgnoredVersion(version);
			}
			break;
		case 2131165769:
			ClientUpdater.getInstance(getApplicationContext(), handler).startSmartUpdate();
			break;
		case 2131165772:
			downloadApk();		
			break;
		default:
			break;
		}
		// Every case reaches this call, so any click closes the dialog, including clicks that
		// start a download or update.
		finish();
	}

	/**
	 * Installs an existing APK if ApkInstaller2 accepts it, otherwise runs ApkDownloadTask through
	 * ThreadUtil; a file name that resolves outside the download directory does nothing.
	 */
	private void downloadApk() {
		// The package name and field a are joined directly, with no separator between them.
		String apkName = getPackageName() + updateInfo.a;
		File destFile = new File(LauncherPaths.DOWNLOAD_DIR + apkName);
		if (!isInsideDownloadDir(destFile)) {
			return;
		}
		if (destFile.exists() && ApkInstaller2.isValidApk(this, destFile.getAbsolutePath())) {
			ApkInstaller2.install(this, destFile);
		} else {
			ThreadUtil.execute(new ApkDownloadTask(this, apkName));
		}
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved first; the appended separator keeps
	 * a sibling such as /x/dl2/a.apk from matching the base /x/dl. An IOException counts as
	 * outside.
	 */
	private static boolean isInsideDownloadDir(File file) {
		try {
			String base = new File(LauncherPaths.DOWNLOAD_DIR).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
