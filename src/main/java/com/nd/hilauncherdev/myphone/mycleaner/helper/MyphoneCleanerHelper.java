package com.nd.hilauncherdev.myphone.mycleaner.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The running apps (other than this one and the system's) and ending them. */
public class MyphoneCleanerHelper {

	/** One item per running app package, with its memory summed over its processes. */
	public List loadRunningApps(Context context) {
		List items = new ArrayList();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return items;
		}
		Set<String> seen = new HashSet<String>();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (pkg.equals(context.getPackageName())) {
					continue;
				}
				if (!seen.add(pkg)) {
					for (Object existing : items) {
						CleanItem other = (CleanItem) existing;
						if (pkg.equals(other.packageName)) {
							Debug.MemoryInfo[] more = am.getProcessMemoryInfo(new int[]{process.pid});
							other.memorySize += more != null && more.length > 0 ? more[0].getTotalPss() * 1024L : 0;
						}
					}
					continue;
				}
				try {
					ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
					if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						continue;
					}
					CleanItem item = new CleanItem();
					item.packageName = pkg;
					item.processName = process.processName;
					item.label = String.valueOf(pm.getApplicationLabel(app));
					item.icon = pm.getApplicationIcon(app);
					item.importance = process.importance;
					item.pid = process.pid;
					Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
					item.memorySize = memory != null && memory.length > 0 ? memory[0].getTotalPss() * 1024L : 0;
					items.add(item);
				} catch (PackageManager.NameNotFoundException e) {
					// gone meanwhile
				}
			}
		}
		return items;
	}

	/** Ends the app's background processes. */
	public void kill(Context context, CleanItem item) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(item.packageName);
	}
}
