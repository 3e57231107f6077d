/*
 * On a package removal that is not part of an update, deletes favorites whose intent text contains
 * component= followed by the package name. An empty package name is reported as a statistics event
 * and handling stops.
 */
package com.nd.hilauncherdev.datamodel.receiver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.PackageEventDispatcher.PackageEventHandler;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.LauncherContent;

/**
 * 卸载应用时，删除intent中包含该包名的记录
 */
public class ComponentCleanupReceiver implements PackageEventHandler {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        if (StringUtil.isEmpty((CharSequence) packageName)) {
        	StatisticsReporter.submitEventLabel(context, 14071538, "packNull");
            return;
        }

		// An update sends REMOVED with EXTRA_REPLACING true, so shortcuts survive the reinstall.
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
			ContentResolver cr = context.getContentResolver();
			// A substring match: any intent text holding component= and then this name matches,
			// wherever it sits.
			String[] uri = new String[] {"%component=" + packageName + "%"};
			cr.delete(LauncherContent.getFavoritesUri(), "intent like ?", uri);
		}
		
	}
	
}
