/*
 * Handles package add and remove broadcasts. It queues PackageAddedTask or PackageRemovedTask
 * through ThreadUtil and keeps a prompt flag and the channel file in step for the launcher
 * package. It also rebroadcasts the other-app toggle when the phone manager package changes, and
 * then forwards every intent to the application model when one exists.
 */
package com.nd.hilauncherdev.datamodel.receiver;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.PackageEventDispatcher.PackageEventHandler;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ChannelLauncher;
import com.nd.hilauncherdev.kitset.util.PackageNames;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.LauncherAppHolder;
import com.nd.hilauncherdev.launcher.LauncherApplicationLike;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeManager;

public class PackageChangeReceiver implements PackageEventHandler {
   @Override
   public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // A reinstall sends ADDED with EXTRA_REPLACING true; that skips the added task, but
            // the prompt flag below is still set.
            if (!replacing) {
                notifyPackageAdded(context, action, packageName);
            }
            if (PackageNames.LAUNCHER_PACKAGE.equals(packageName)) {
                LauncherPrefs.getInstance().setPackagePromptEnabled(true);
            }
        }

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // Before the removal is queued, the current theme's channel is written to the channel
            // path.
            if (PackageNames.LAUNCHER_PACKAGE.equals(packageName)){
                ChannelLauncher.writeChannel(LauncherPaths.getChannelPath(),
                        ThemeManager.getInstance().getCurrentTheme().getChannelConfig().getChannel());
            }
            // Queued for every removal, including the REMOVED half of an update.
            notifyPackageRemoved(packageName);
        }

        // Runs for any action on this package, so both install and removal rebroadcast the current
        // toggle.
        if( "com.nd.hilauncherdev.phonemanager".equals(packageName))
        {
            Intent hintIntent = new Intent("hilauncherdev.application.other.hint");
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that are in
            // the stopped state.
            hintIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            hintIntent.putExtra("hilauncherdev.application.other.toggle", LauncherSettings.getInstance().isOtherAppToggleOn());
            context.sendBroadcast(hintIntent);
        }
        
        LauncherApplicationLike application = (LauncherApplicationLike) LauncherAppHolder.getApplication();
        // The model can be null, and the forward is then skipped.
        if (application.getModel() != null) {
        	application.getModel().onReceive(context, intent);
        }
    }
   
   /**
	 * 应用安装事件
	 */
	private void notifyPackageAdded(Context context,
			String action, String packageName) {
		ThreadUtil.enqueue(new PackageAddedTask(this, packageName, context));
	}
	/**
	 * 应用卸载事件
	 */
	private void notifyPackageRemoved(String packageName) {
		ThreadUtil.enqueue(new PackageRemovedTask(this, packageName));
	}
}
