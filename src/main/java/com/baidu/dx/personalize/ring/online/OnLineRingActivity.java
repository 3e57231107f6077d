/*
 * Hosts the ring tab pager as a full-screen activity without a title bar. It warns by toast when
 * no SD card is found, picks the first tab from the launching intent, and forwards lifecycle
 * calls, new intents and activity results to the RingTabView.
 */
package com.baidu.dx.personalize.ring.online;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.common.CommonActivity;

public class OnLineRingActivity extends CommonActivity {
    private RingTabView tabView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ring_myring_main);
        if (!BuildUtils.isSdCardAvailable()) {
            // The missing card is only reported; the screen is still built.
            Toast.makeText(this, R.string.storage_sd_no_found_err, Toast.LENGTH_LONG).show();
        }
        tabView = (RingTabView) findViewById(R.id.tabview);
        tabView.init(this);
        Intent intent = getIntent();
        if (intent != null) {
            // An explicit SECOND_TAB extra wins; otherwise tab 0 opens when the network is up and
            // the launcher editor did not start the activity, else tab 3. A null intent leaves no
            // tab chosen here.
            int position = intent.getIntExtra("SECOND_TAB", -1);
            if (position != -1) {
                this.tabView.showTab(position);
            } else if (BuildUtils.isNetworkAvailable(this) && !(intent != null && intent.getBooleanExtra("invoke_from_launcher_editor", false))) {
                this.tabView.showTab(0);
            } else {
                this.tabView.showTab(3); //3是local
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (this.tabView != null) {
            this.tabView.onResume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (this.tabView != null) {
            this.tabView.onPause();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.tabView != null) {
            this.tabView.onDestroy();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.tabView != null) {
            this.tabView.handleIntent(intent);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When tab 3 is current after a result, the pager is moved back to screen 3.
        if (this.tabView.getCurrentTab() == 3) {
            this.tabView.getPager().setCurrentScreen(3);
        }
    }
}
