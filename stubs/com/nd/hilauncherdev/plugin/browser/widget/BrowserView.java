// Stand-in for the browser plug-in's view (com.nd.hilauncherdev.plugin.browser.jar of BrowserActivity, a separate download this build doesn't ship; BrowserPluginLoader loads this class by name): shows that the plug-in opened.
package com.nd.hilauncherdev.plugin.browser.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.PluginHostFragment;
import android.widget.TextView;

import java.util.List;

public class BrowserView extends TextView {

    public BrowserView(Context context) {
        super(context);
        setPadding(24, 24, 24, 24);
        setText("Plug-in com.nd.hilauncherdev.plugin.browser opened: BrowserView");
    }

    public void setLauncherActivity(Activity activity) {
    }

    public void setChannel(String channel) {
    }

    public void init() {
    }

    public void onResume() {
    }

    public void setHotWord(List hotWords) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onNewPluginIntent(PluginHostFragment fragment, Intent intent) {
    }
}
