/*
 * Shows the details screen for one lock screen package at a time. It reads a start-source code and
 * a preselected package from the launching intent, inflates LockScreenDetailsView and selects that
 * package. It then listens for package add, change and remove broadcasts until onDestroy
 * unregisters them. Later resumes ask the view to reload its package list, but the first resume
 * after creation is skipped. Back press reopens the Launcher in a new task unless the start code
 * is 0.
 */
package com.daldato.launcher2.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;

import android.content.BroadcastReceiver;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;

public class LockScreenDetailsActivity extends Activity {

    LockScreenDetailsView detailsView;

    /**
     * onResume runs right after onCreate, when the view has just loaded the current list, so only
     * later resumes need a refresh.
     */
    private boolean mSkipFirstResume = true;

    /**
     * Stays -1 when the intent has no such extra; onBackPressed only tests it against 0.
     */
    private int mStartFrom = -1;

    private String mSelectedPkg;

    private BroadcastReceiver mPackageReceiver = new DetailsPackageReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mStartFrom = intent.getIntExtra("START_DXHOME_FROM", -1);
        mSelectedPkg = intent.getStringExtra("LockScreen_details_selected_pkg");
        detailsView = (LockScreenDetailsView)LayoutInflater.from(this).inflate(
                R.layout.lockscreen_details_view, null);
        // Without the extra, the gallery keeps the page it starts on.
        if (mSelectedPkg != null) {
            detailsView.setCurrentPackage(mSelectedPkg);
        }

        setContentView(detailsView);
        // Gives the view the activity so the view can finish it when a reload leaves no packages.
        detailsView.setActivity(this);

        registerPackageReceiver();
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        try {
            // A failed registration is ignored; the screen then works without live package
            // updates.
            registerReceiver(mPackageReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the gallery pages and every reference the view holds; detailsView cannot be
        // used after this.
        detailsView.onDestroy();
        detailsView = null;
        if (mPackageReceiver != null) {
            unregisterReceiver(mPackageReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSkipFirstResume) {
            mSkipFirstResume = false;
        } else {
            detailsView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Any value but 0, including the -1 default, starts the Launcher before this screen
        // closes.
        if (mStartFrom != 0) {
            try {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),Launcher.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        // Finishes this activity after any Launcher start.
        super.onBackPressed();
    }
}
