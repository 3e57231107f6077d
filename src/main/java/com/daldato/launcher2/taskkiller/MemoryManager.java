/*
 * Reads /proc/meminfo to report total memory, and free plus cached memory, in bytes, and kills
 * background processes. Both memory readers fill the shared 1024-byte buffer with a single read
 * and scan it line by line with startsWithAt and parseKbValue, so they must not run at the same
 * time on one instance. killProcesses first kills every other home-screen package. It then kills
 * each running app process that passes the importance, own-package, system-flag and protected-list
 * checks. getProtectedPackages merges a fixed list with a stored preference string.
 */
package com.daldato.launcher2.taskkiller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.daldato.launcher2.theme.util.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MemoryManager {
	private Context mContext;

	public MemoryManager(Context context) {
		mContext = context;
	}

	/**
	 * Scratch buffer shared by both meminfo readers; only the bytes returned by one read of at
	 * most 1024 bytes are scanned.
	 */
	byte buffer[] = new byte[1024];

	public long getAvailableMemory() {
		try {
			FileInputStream stream = new FileInputStream("/proc/meminfo");
			// total is the number of bytes actually read, or -1 at end of file, in which case the
			// loop does not run and the method returns 0.
			int total = stream.read(this.buffer);
			stream.close();
			int length = this.buffer.length;
			long freeMemory = 0, cachedMemory = 0;
			for (int i = 0; i < total; i++) {
				// Stops once both values are found; a line that reports 0 kB leaves its value at
				// 0, so scanning goes on.
				if ((freeMemory != 0) && (cachedMemory != 0)) {
				    break;
				}

				// Skipping the 7 key characters puts i at the colon, and parseKbValue skips ahead
				// to the digits, e.g. "MemFree:  123456 kB" gives 123456 * 1024 bytes.
				if (startsWithAt(this.buffer, i, "MemFree")) {
					i += 7;
					freeMemory = parseKbValue(this.buffer, i);
				} else if (startsWithAt(this.buffer, i, "Cached")) {
					i += 6;
					cachedMemory = parseKbValue(this.buffer, i);
				}

				// Moves to the newline (byte 10); the for loop's i++ then lands on the first byte
				// of the next line, where the next key is tested.
				while ((i < length) && (this.buffer[i] != 10)) {
					i++;
				}
			}

			// Sum in bytes; a key that was not found adds 0.
			return (freeMemory + cachedMemory);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		// Any failure to open or read the file yields 0.
		return 0;
	}

	public long getTotalMemory() {
		try {
			FileInputStream stream = new FileInputStream("/proc/meminfo");
			int total = stream.read(this.buffer);
			stream.close();
			int length = this.buffer.length;
			long totalMemory = 0;
			for (int i = 0; i < total; i++) {
				if (totalMemory != 0) {
				    break;
				}

				// Same line scan as getAvailableMemory, but for the single 8-character MemTotal
				// key.
				if (startsWithAt(this.buffer, i, "MemTotal")) {
					i += 8;
					totalMemory = parseKbValue(this.buffer, i);
				}

				while ((i < length) && (this.buffer[i] != 10)) {
					i++;
				}
			}

			return totalMemory;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return 0;
	}

	/**
	 * Compares each character of str with the bytes from srcStart. It requires srcStart plus the
	 * length to be strictly below the array length, so a key ending exactly at the array end
	 * counts as absent.
	 */
	private boolean startsWithAt(byte srcArray[], int srcStart, String str) {
		int count = str.length();
		if ((srcStart + count) < srcArray.length) {
			for (int i = 0; i < count; i++) {
				if (srcArray[(srcStart + i)] != str.charAt(i)) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns the first run of ASCII digits (48 to 57) on the current line, multiplied by 1024 to
	 * turn kB into bytes. Returns 0 if the newline (byte 10) or the array end comes first.
	 */
	private long parseKbValue(byte array[], int start) {
		long value = 0;
		while ((start < array.length) && (array[start] != 10)) {
			if ((array[start] < 48) || (array[start] > 57)) {
				start++;
				continue;
			}

			int end = start + 1;
			while ((end < array.length) && (array[end] >= 48) && (array[end] <= 57)) {
				end++;
			}

			// The four-argument String constructor uses 0 as the high byte of each char, so the
			// ASCII digit bytes become the digit characters.
			String string = new String(array, 0, start, end - start);
			value = (1024L * Integer.parseInt(string));
			return value;
		}

		return value;
	}

	/**
	 * Returns how many running processes the second loop killed; home packages killed in the first
	 * loop are not counted. Processes whose importance value is below the argument are kept, since
	 * in ActivityManager a lower value means more important.
	 */
	public int killProcesses(int importance) {
		int sdkVersion = Build.VERSION.SDK_INT;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

		int total = 0;
		int count = 0;
		// Other home apps are handled first.
		ArrayList homes = getHomePackages();
		count = homes.size();
		for (int i = 0; i < count; i++) {
			String processName = (String) homes.get(i);
			// killBackgroundProcesses is available from API level 8; older releases fall back to
			// restartPackage.
			if (sdkVersion >= 8) {
				activityManager.killBackgroundProcesses(processName);
			} else {
				activityManager.restartPackage(processName);
			}
		}

		ArrayList protectedPackages = getProtectedPackages();
        List processes = activityManager.getRunningAppProcesses();
        count = processes.size();
		for (int i = 0; i < count; i++) {
			String processName = ((ActivityManager.RunningAppProcessInfo) processes.get(i)).processName;
            // Process names are looked up as package names; a name that is not an installed
            // package makes getApplicationInfo throw, and the catch below logs it and moves on to
            // the next process.
            if (processName == null) {
                continue;
            }

			Log.d("TaskKillerDebug", "process name: " + processName + "  "
					+ ((ActivityManager.RunningAppProcessInfo) processes.get(i)).importance);
            try {
                ApplicationInfo applicationInfo = mContext.getPackageManager()
                        .getApplicationInfo(processName, 8704);
                if (applicationInfo == null) {
                    continue;
                }

                // This app's own package is never killed.
                if (mContext.getPackageName().equals(applicationInfo.packageName)) {
                    continue;
                }

                if (((ActivityManager.RunningAppProcessInfo) processes.get(i)).importance < importance) {
                    // too important, skip it.
                    continue;
                }

                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // system component, skip it.
                    continue;
                }

                if (protectedPackages.contains(processName)) {
                    // protected package, skip it.
                    continue;
                }

                if (sdkVersion >= 8) {
                    activityManager.killBackgroundProcesses(processName);
                } else {
                    activityManager.restartPackage(processName);
                }
                total++;
                Log.d("TaskKillerDebug", "kill : " + processName + "  "
                        + ((ActivityManager.RunningAppProcessInfo) processes.get(i)).importance);
            } catch (Exception e) {
                Log.w("TaskKillerDebug", "Exception caught: " + e);
            }
		}

        return total;
	}

	public ArrayList getProtectedPackages() {
		ArrayList protectedPackages = new ArrayList();
		protectedPackages.add("com.daldato.dxhome");
		protectedPackages.add("com.daldato.powermanager");
		protectedPackages.add("com.daldato.contacts");
		protectedPackages.add("com.daldato.app.theme.dx_theme.iphone");
		protectedPackages.add("com.daldato.lockscreen_threepoint");

		String packages = Utils.getPreferenceString(mContext,
						"app_haven_of_taskkiller_list", "");

		if (!"".equals(packages)) {
			protectedPackages.addAll(Arrays.asList(packages.split("@")));
		}

		return protectedPackages;
	}

	/**
	 * Lists the package of each activity that answers the MAIN/HOME intent, leaving out this app;
	 * a package with several home activities appears more than once.
	 */
	private ArrayList getHomePackages() {
		ArrayList packages = new ArrayList();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		PackageManager packageManager = mContext.getPackageManager();
		List homeInfos = packageManager.queryIntentActivities(intent, 0);

		String ownPackage = mContext.getPackageName();
		if ((homeInfos != null) && (homeInfos.size() > 0)) {
			Iterator iterator = homeInfos.iterator();
			while (iterator.hasNext()) {
				ResolveInfo info = (ResolveInfo) iterator.next();
				String packageName = info.activityInfo.applicationInfo.packageName;
				if ((packageName != null) && (!packageName.equals(ownPackage))) {
					packages.add(packageName);
				}
			}
		}

		return packages;
	}
}
