/*
 * Shows a dimmed, tappable loading screen while a worker thread launches a package inside the
 * virtual environment. onCreate builds the views and then hands the activity to LaunchTask.
 * LaunchTask reads the intent, writes packageName and showToast back into this activity and calls
 * finish when it is done. The handler carries toasts and the spinner shutdown back to the UI
 * thread.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.framework.view.RotateImageView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * 菜单"打开应用"的中转器
 */
public class LauncherOpenAppTransformActivity extends Activity {

    RotateImageView loadingView;
    String packageName;
    boolean showToast = true;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; LaunchTask uses it from its worker thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        startLaunchTask();
    }

    private void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        LayoutInflater.from(this).inflate(R.layout.customprogressdialog, root);
        root.setOnClickListener(new FinishClickListener(this));
        this.setContentView(root);

        loadingView = (RotateImageView) findViewById(R.id.loadingImageView);
        loadingView.setRotateBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loding_point));
        loadingView.startRotate();

        TextView tv_loading_msg = (TextView) findViewById(R.id.id_tv_loadingmsg);
        tv_loading_msg.setText(com.daldato.dxhome.R.string.app_menu_open_app_loading);
    }

    private void startLaunchTask() {
        // 启动应用放子线程中
        ThreadUtil.execute(new LaunchTask(this));
    }

    @Override
    public void finish() {
        // finish can be called from LaunchTask's worker thread, so the spinner is stopped through
        // a post rather than directly.
        handler.post(new HideLoadingRunnable(this));

        super.finish();
    }

}
