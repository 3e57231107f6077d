/*
 * Hosts a LockMainView in contentFrame and picks its starting tab from the SECOND_TAB extra. It
 * binds the lock service for the activity's lifetime; onDestroy passes destruction on to the view
 * and then unbinds.
 */
package com.baidu.dx.personalize.lock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.common.CommonActivity;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

public class LockMainActivity extends CommonActivity {

    private LockMainView mainView;
    private int selectedTab = 0;
    private FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_main_activity);
        findViews();

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to BEST (0). With no network it switches to tab 1, the local list, whatever
            // the extra said.
            selectedTab = intent.getIntExtra("SECOND_TAB", LockTab.BEST.ordinal());

            if (!BuildUtils.isNetworkAvailable(getBaseContext())) {
                selectedTab = 1;
            }

            // The view and the binding exist only when an intent is present, which is why
            // onDestroy checks mainView for null.
            mainView = new LockMainView(LockMainActivity.this);
            mainView.selectTab(selectedTab);

            contentFrame.removeAllViews();
            contentFrame.addView(mainView);

            // 绑定锁屏服务
            LockServiceUtil.bindLockService();
        }
    }

    private void findViews() {
        contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainView != null) {
            mainView.onDestroy();
        }
        // 解绑锁屏服务
        LockServiceUtil.unbindLockService();
    }
}
