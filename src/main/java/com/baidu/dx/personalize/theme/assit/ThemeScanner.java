/*
 * Scans the themes folder on a background thread for folders that are not yet installed. A folder
 * is kept only if the hash of its panda_theme.xml differs from every installed theme's hash and
 * from every folder kept before it. Each repeated folder is handed to a DuplicateThemeCleaner.
 * When the scan did not start from the launcher, the thread installs the kept folders itself next
 * to a ThemeParseThread and may post a notification. Otherwise it sends message 0 to
 * resultHandler, a ScanResultHandler built around this scanner. Call startScan after construction
 * to begin.
 */
package com.baidu.dx.personalize.theme.assit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.SecurityUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.parse.task.ThemeParseThread;
import com.nd.hilauncherdev.theme.settings.ThemeSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * scan thems in themes dir then parse
 * 
 */
public class ThemeScanner {

	/**
	 * Set in startScan before the thread starts, so the thread reads the value for this scan.
	 */
	private boolean startedFromLauncher;
	
	boolean finishWhenDone;

	Activity activity;
	public static boolean scanning = false;

	/**
	 * Filled by the scan thread with the File objects of newly found, non-duplicate theme folders.
	 */
	List validThemeDirs = new ArrayList();

	List invalidThemeDirs = new ArrayList();

	Handler resultHandler = new ScanResultHandler(this);

	private ScanThread scanThread;

	public ThemeScanner(Activity activity, boolean finishWhenDone) {
		this.activity = activity;
		this.finishWhenDone = finishWhenDone;
	}

	public void startScan(boolean startedFromLauncher) {
		this.startedFromLauncher = startedFromLauncher;
		scanThread = new ScanThread();
		scanThread.start();
	}

	class ScanThread extends Thread {

		/**
		 * Checked after each folder in both loops and before the install phase, so the thread ends
		 * early once it is set.
		 */
		private volatile boolean stopped = false;

		@Override
		public void run() {
			if (startedFromLauncher) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			} else {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			}
			// When theme scanning is off in ThemeSettings, the thread does nothing.
			if (ThemeSettings.getInstance(activity).isThemeScanEnabled()) {
				// The first list holds uninstalled folders. The second, despite its name, holds
				// the hash strings of theme files already seen.
				List inValidThemeDirs = new ArrayList();
				List dupeThemeDirs = new ArrayList();
				validThemeDirs.clear();
				invalidThemeDirs.clear();

				File themeDirParent = new File(LauncherPaths.THEMES_DIR);
				if (themeDirParent.exists() && themeDirParent.isDirectory()) {
					File themeDirs[] = themeDirParent.listFiles();
					// listFiles returns null on an I/O error, and then the thread ends without
					// installing anything or sending a message.
					if (themeDirs == null) {
						return;
					}

					for (File themeDir : themeDirs) {
						if (themeDir.isDirectory()) {
							if (!ThemeManager.getInstance().isThemeInstalled(activity, themeDir.getName())) {
								inValidThemeDirs.add(themeDir);
							} else {
								String themeId = LauncherPaths.THEMES_DIR + "/" + themeDir.getName() + "/panda_theme.xml";
								File localThemeFile = new File(themeId);
								if (localThemeFile.exists()) {
									try {
										// Hashes of installed themes are recorded first, so a new
										// folder that copies an installed theme counts as a
										// duplicate. A file whose hash fails is skipped.
										dupeThemeDirs.add(SecurityUtil.fileHash(themeId));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						if (stopped) {
							return;
						}
					}
				}

				// Example: installed A has hash h1. Uninstalled B has hash h1, so it goes to the
				// cleaner. Uninstalled C has h2, so it is kept and h2 is recorded. Uninstalled D
				// also has h2, so it goes to the cleaner too. Folders without panda_theme.xml are
				// neither kept nor cleaned.
				for (Object o : inValidThemeDirs) {
					File themeDir = (File) o;
					String themeId = LauncherPaths.THEMES_DIR + "/" + themeDir.getName() + "/panda_theme.xml";
					File localThemeFile = new File(themeId);
					if (localThemeFile.exists()) {
						try {
							String localThemeId = SecurityUtil.fileHash(themeId);
							if (!dupeThemeDirs.contains(localThemeId)) {
								validThemeDirs.add(themeDir);
								dupeThemeDirs.add(localThemeId);
							} else {
								String themePath = LauncherPaths.THEMES_DIR + "/" + themeDir.getName();
								// One cleaner is started for each duplicate folder and given this
								// ScanThread.
								new DuplicateThemeCleaner(this, themePath).start();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (stopped) {
						return;
					}
				}

				if (!stopped) {
					if (!startedFromLauncher) {
						try {
							List threadList = new ArrayList();
							// The parse thread starts before the installs and is joined after
							// them. threadList only ever holds this one thread.
							Thread parseThread = new ThemeParseThread();
							parseThread.start();
							threadList.add(parseThread);
							for (Object element : validThemeDirs) {
								File themeDir = (File) element;
								ThemeManager.getInstance().installTheme(activity, themeDir);
							}
							if (threadList != null && threadList.size() != 0) {
								for (Object element : threadList) {
									Thread thread = (Thread) element;
									thread.join();
								}
							}
							if (validThemeDirs != null && validThemeDirs.size() != 0) {
								// Notifies only when at least one folder was installed and the
								// current theme id is not "0".
								if (!"0".equals(ThemeConfig.getInstance(activity).getCurrentThemeId())) {
									showApplyOldThemeNotification();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The list is cleared on this path even after an exception, so the kept
						// folders are not carried into a later scan.
						validThemeDirs.clear();
						return;
					}
					// Notify the UI that new theme directories were found
					if (validThemeDirs != null && validThemeDirs.size() != 0) {
						// On the launcher path the list is left filled when the message is sent.
						resultHandler.sendEmptyMessage(0);
					} else if (validThemeDirs != null && (validThemeDirs.size() == 0)) {
						return;
					}
				}
			}
		}
	}

	public void showApplyOldThemeNotification() {

		Intent intent = new Intent(HiBroadcastReceiver.ACTION_APPLY_OLD_THEME);
		ToastUtil.showNotification(activity, R.drawable.logo_mini, R.string.title_apply_old_theme, R.string.message_apply_old_theme,
				intent);

	}

}
