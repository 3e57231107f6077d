package com.nd.hilauncherdev.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * The browser's middle page: hosts the browser plug-in's view. The view is loaded off the UI
 * thread and added by the handler (message 100); a load that fails is tried once more, then the
 * page closes.
 */
public class BrowserActivity extends Activity {

    FrameLayout pluginContainer;
    View pluginView;
    final Handler handler = new BrowserMessageHandler(this);
    private BroadcastReceiver pluginStateReceiver;
    private boolean retried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pluginContainer = new FrameLayout(this);
        setContentView(pluginContainer);
        BrowserPluginLoader.initImageLoaderConfig(this);
        pluginStateReceiver = new PluginStateReceiver(this);
        registerReceiver(pluginStateReceiver, new IntentFilter(getPackageName() + "_APK_DOWNLOAD_STATE"));
        loadPlugin();
        ThreadUtil.runInBackground(new PluginUpdateTask(this));
    }

    private void loadPlugin() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                pluginView = BrowserPluginLoader.getViewFromPlugin(BrowserActivity.this);
                handler.sendEmptyMessage(100);
            }
        });
    }

    /** The plug-in's view could not be made: one more try, then the page gives up. */
    void reloadPlugin() {
        if (retried) {
            onPluginLoadFailed();
            return;
        }
        retried = true;
        loadPlugin();
    }

    void onPluginLoadFailed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new PluginResumeTask(this));
    }

    @Override
    public void onBackPressed() {
        if (pluginView != null && BrowserPluginLoader.onBackPressed(pluginView)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pluginStateReceiver);
        super.onDestroy();
    }
}
