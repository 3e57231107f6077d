/*
 * Dialog-style activity that shows the pending update's version, size and description, and asks
 * whether to update. On opening it reports an event tagged by how it was started. Confirming
 * launches the first configured update app that resolves, or falls back to an in-app download.
 * Declining saves the user's choice, including an optional don't-ask-again checkbox.
 * UpdateHelper.priority decides whether the update can be declined at all.
 */
package com.daldato.launcher.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AskCancelListener;
import com.daldato.launcher.exported.AskOkListener;
import com.daldato.launcher.exported.UpdateHelper;
import com.daldato.appupdate.UpdateManager;
import com.daldato.appupdate.UpdateTarget;

import java.util.List;

/**
 * An activity that asks the user to confirm downloading an update.
 *
 */
public class DownloadAskActivity extends Activity {

	/**
	 * The checkbox counts only when visible; see applyChoiceAndFinish.
	 */
	private CheckBox cb;

	/**
	 * Static entry points that let outside code run the private confirm and decline paths of a
	 * given instance.
	 */
	public static void launchTarget(DownloadAskActivity a) {
		a.tryLaunchUpdateApp();
	}

	public static void confirmChoice(DownloadAskActivity a) {
		a.applyChoiceAndFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_download_ask_dialog);

		Intent intent = getIntent();
		boolean fromMenu = false;
		if (intent != null) {
			// The notification extra is checked first; only when it is absent does the menu extra
			// decide between the two other events.
			if (intent.getBooleanExtra("activity_start_from_notification", false)) {
				UpdateManager.getInstance(this).reportEvent("dl-stu");
			} else {
				fromMenu = intent.getBooleanExtra("activity_start_from_menu", false);
				if (fromMenu) {
					UpdateManager.getInstance(this).reportEvent("dl-ck");
				} else {
					UpdateManager.getInstance(this).reportEvent("dl-sta");
				}
			}
		}

		String appname = getString(R.string.app_name);
		((TextView) findViewById(R.id.title)).setText(R.string.update_title);
		((TextView) findViewById(R.id.update_version_tips)).setText(getString(R.string.update_version_tips, appname));
		((TextView) findViewById(R.id.update_version_msg)).setText(getString(R.string.update_version_msg, UpdateHelper.versionName, UpdateHelper.fileSize));
		((TextView) findViewById(R.id.update_content_msg)).setText(UpdateHelper.description);        
        ((Button) findViewById(R.id.ok)).setOnClickListener(new AskOkListener(this));

		Button cancel = (Button) findViewById(R.id.cancel);
		// Only priority 0 can be declined; any other priority hides the cancel button.
		if (UpdateHelper.priority == 0) {
			cancel.setOnClickListener(new AskCancelListener(this));
		} else {
			cancel.setVisibility(View.GONE);
		}

		// The layout starts it hidden here, and only the check below reveals it.
		cb = (CheckBox) findViewById(R.id.do_not_ask_again_check);

		// Needn't show 'dont ask me again' option if I'm started from menu.
		if (!fromMenu && UpdateHelper.priority == 0) {
			cb.setVisibility(View.VISIBLE);
		}
	}

	private void tryLaunchUpdateApp() {
		boolean launched = false;
        List<UpdateTarget> updateApps = UpdateManager.getInstance(this).getUpdateTargets();
        PackageManager pm = getPackageManager();
        // The first target whose intent resolves to an activity is started; later targets are
        // skipped.
        for (UpdateTarget updateApp : updateApps) {
            List<ResolveInfo> infos = pm.queryIntentActivities(updateApp.intent, 0);
            if (!infos.isEmpty()) {
                UpdateManager.getInstance(this).reportEvent("cm");
                startActivity(updateApp.intent);
                launched = true;
                break;
            }
        }

        // With no target resolved, which includes an empty list, the update is downloaded in-app
        // instead.
        if (!launched) {
        	// No configured update app found.
        	UpdateHelper.startDownload(this);
        }

        finish();
	}

	private void applyChoiceAndFinish() {
		// A checked but hidden box, as when started from the menu, is saved as false.
		boolean clickCb = cb.getVisibility() == View.VISIBLE && cb.isChecked();
		UpdateHelper.saveUserChoice(getApplicationContext(), clickCb, UpdateHelper.versionCode);

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Kept in sync with resume and pause so other code can tell whether this dialog is in
		// front.
		UpdateHelper.askDialogVisible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		UpdateHelper.askDialogVisible = false;
	}

	@Override
	public void onBackPressed() {
		// At priority 2, back does nothing, so the dialog can't be dismissed that way; otherwise
		// back also saves the choice as a decline would.
		if (UpdateHelper.priority != 2) {
			super.onBackPressed();
			applyChoiceAndFinish();
		}
	}
}
