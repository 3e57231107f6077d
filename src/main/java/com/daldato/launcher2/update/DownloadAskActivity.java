/*
 * Update prompt whose version, size and description come from UpdateManager's static fields, so
 * those must be set before launch. The intent's source flags choose which event is reported.
 * openUpdateTarget starts the first update target that resolves to an activity, or else
 * UpdateManager's own download. saveChoiceAndFinish stores the do-not-ask-again choice for the
 * offered version code. A nonzero checkPolicy hides the cancel button and checkbox, and policy 2
 * also ignores the back key.
 */
package com.daldato.launcher2.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.launcher2.update.UpdateManager;
import com.daldato.appupdate.UpdateTarget;
import com.daldato.dxhome.R;

import java.util.List;

public class DownloadAskActivity extends Activity {
    private CheckBox doNotAskAgainCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_download_ask_dialog);
        boolean startFromNotification = false;
        boolean startFromSystemMenu = false;
        
        Intent intent = getIntent();
        if (intent != null) {
            startFromNotification = intent.getBooleanExtra("activity_start_from_notification", false);
            // The notification flag wins: the menu flag is read only when it is false, and with
            // neither set the third event is reported. A null intent reports nothing.
            if (startFromNotification) {
                com.daldato.appupdate.UpdateManager.getInstance(this).reportEvent("dl-stu");
            } else {
                startFromSystemMenu = intent.getBooleanExtra("activity_start_from_menu", false);
                if (startFromSystemMenu) {
                    com.daldato.appupdate.UpdateManager.getInstance(this).reportEvent("dl-ck");
                } else {
                    com.daldato.appupdate.UpdateManager.getInstance(this).reportEvent("dl-sta");
                }
            }
        }

        String appName = getString(R.string.application_name);
        ((TextView) findViewById(R.id.title)).setText(R.string.update_title);
        ((TextView) findViewById(R.id.update_version_tips)).setText(getString(R.string.update_version_tips, appName));
        ((TextView) findViewById(R.id.update_version_msg)).setText(getString(R.string.update_version_msg, UpdateManager.versionName, UpdateManager.apkSize));
        ((TextView) findViewById(R.id.update_content_msg)).setText(UpdateManager.description);
        ((Button) findViewById(R.id.ok)).setOnClickListener(new AskConfirmListener(this));

        Button cancelButton = (Button) findViewById(R.id.cancel);
        if (UpdateManager.checkPolicy != 0) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(new AskLaterListener(this));
        }

        doNotAskAgainCheck = (CheckBox) findViewById(R.id.do_not_ask_again_check);
        // The checkbox is only ever made visible here; in every other case it keeps its layout
        // visibility.
        if (startFromSystemMenu || UpdateManager.checkPolicy != 0) {
            // hide unnecessary option
        } else {
            doNotAskAgainCheck.setVisibility(View.VISIBLE);
        }
    }

    final void openUpdateTarget() {
        boolean success = false;
        List<UpdateTarget> targets = com.daldato.appupdate.UpdateManager.getInstance(this).getUpdateTargets();
        PackageManager pm = getPackageManager();
        // Targets are tried in list order; the first with a matching activity is started and the
        // rest are skipped.
        for (UpdateTarget target : targets) {
            List<ResolveInfo> activities = pm.queryIntentActivities(target.intent, 0);
            if (!activities.isEmpty()) {
                com.daldato.appupdate.UpdateManager.getInstance(this).reportEvent("cm");
                startActivity(target.intent);
                success = true;
                break;
            }
        }
        
        if (!success) {
            // No target resolved to an activity, so UpdateManager starts its own download.
            UpdateManager.startDownload(this);
        }
        finish();
    }

    final void saveChoiceAndFinish() {
        // Requiring visibility means a hidden checkbox never records a no-ask choice, even if it
        // is checked.
        boolean checked = doNotAskAgainCheck.getVisibility() == View.VISIBLE && doNotAskAgainCheck.isChecked();
        UpdateManager.saveNoAskAgain(getApplicationContext(), checked, UpdateManager.versionCode);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // askDialogShowing is true only between onResume and onPause.
        UpdateManager.askDialogShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UpdateManager.askDialogShowing = false;
    }

    @Override
    public void onBackPressed() {
        // Under policy 2 the back key does nothing, so the prompt stays open.
        if (UpdateManager.checkPolicy != 2) {
            super.onBackPressed();
            // The choice is saved after the default back handling.
            saveChoiceAndFinish();
        }
    }

}
