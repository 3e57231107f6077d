/*
 * Finishes the browser activity's plugin setup on this handler's thread, driven by message codes.
 * Message 100 attaches and starts the loaded plugin view, or reports a failed load. Message 200
 * passes the navigation items to the plugin as hot words. Both cases read the activity's
 * pluginView field, so it must be set before either message is sent.
 */
package com.nd.hilauncherdev.app.activity;

import android.os.Handler;
import android.os.Message;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;

import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;

class BrowserHandler extends Handler{

    final BrowserActivity browserActivity;

    BrowserHandler(BrowserActivity browserActivity){
        this.browserActivity=browserActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            if (browserActivity.pluginView != null) {
                browserActivity.pluginContainer.addView(browserActivity.pluginView);
                // The plugin gets its activity and channel before init, and is sent onResume last,
                // after it has been added to the container.
                BrowserPluginLoader.setActivity(browserActivity.pluginView, browserActivity);
                BrowserPluginLoader.setChannel(browserActivity.pluginView, ChannelUtils.getChannel(browserActivity));
                BrowserPluginLoader.init(browserActivity.pluginView);
                BrowserPluginLoader.invokePluginMethod(browserActivity.pluginView, "onResume");
            } else {
                browserActivity.onPluginLoadFailed();
            }
            break;
        case 200:
            // Without a plugin view the hot words are dropped, and nothing keeps them for a later
            // load.
            if (browserActivity.pluginView != null) {
                BrowserPluginLoader.setHotWord(browserActivity.pluginView, NavigationView.navigationItems);
            }
            break;
        default:
            break;
        }
    }
}
