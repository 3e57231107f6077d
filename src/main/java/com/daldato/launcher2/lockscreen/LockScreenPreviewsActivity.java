/*
 * Hosts the lock screen previews list. It inflates the layout, connects the plus button to
 * OpenHotGridClickListener and the back button to PreviewsBackListener, and finds the
 * LockScreenPreviewsView. It listens for package add, change and remove broadcasts from creation
 * until onDestroy. Every resume, the first one included, is forwarded to the view.
 */
package com.daldato.launcher2.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import android.content.BroadcastReceiver;
import com.daldato.launcher2.R;

public class LockScreenPreviewsActivity extends Activity {

    LockScreenPreviewsView previewsView;

    private BroadcastReceiver mPackageReceiver = new PreviewsPackageReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen_previews_view);

        // Each listener is given this activity to act on.
        findViewById(R.id.lockscreen_preview_plus).setOnClickListener(new OpenHotGridClickListener(this));
        previewsView = (LockScreenPreviewsView) findViewById(R.id.lockscreen_preview_component);
        findViewById(R.id.lockscreen_preview_back).setOnClickListener(new PreviewsBackListener(this));

        registerPackageReceiver();
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        try {
            // A failed registration is ignored; the list then gets no live package updates.
            registerReceiver(mPackageReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPackageReceiver != null) {
            // The receiver is unregistered before the view is released.
            unregisterReceiver(mPackageReceiver);
        }
        previewsView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate.
        previewsView.onResume();

    }
}
