/*
 * Handles two message codes posted to the browser activity. Code 100 either attaches and starts
 * the loaded plugin view or asks the activity to reload the plugin. Code 200 passes the navigation
 * items to the plugin as hot words. Any other code is ignored.
 */
package com.nd.hilauncherdev.app.activity;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.kitset.util.ChannelUtils;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;

class BrowserMessageHandler extends Handler {
    final BrowserActivity activity;

    BrowserMessageHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // The view is attached to its container first, then given the activity and channel, and
        // only then initialised and resumed, so the plugin already has its context when init runs.
        case 100:
            if (activity.pluginView != null) {
                activity.pluginContainer.addView(activity.pluginView);
                BrowserPluginLoader.setActivity(activity.pluginView, activity);
                BrowserPluginLoader.setChannel(activity.pluginView,
                        ChannelUtils.getChannel(activity));
                BrowserPluginLoader.init(activity.pluginView);
                BrowserPluginLoader.invokePluginMethod(activity.pluginView,
                        "onResume");
            } else {
                // No plugin view has been loaded yet, so the activity retries loading instead of
                // attaching null.
                activity.reloadPlugin();
            }
            break;
        case 200:
            if (activity.pluginView != null) {
                // This reads the static navigation list at the moment the message is handled, not
                // when it was posted.
                BrowserPluginLoader.setHotWord(activity.pluginView,
                        NavigationView.navigationItems);
            }
            break;
        }
    }

}
