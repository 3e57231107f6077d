// Stand-in for the game SDK's download manager (closed SDK cn.dm.download): downloads an app's apk URL to a file, keeps the list, tells listeners.
package cn.dm.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownLoadManager {
	private static DownLoadManager instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<DownloadAppInfo> infos = new ArrayList<DownloadAppInfo>();
	private final Map<String, Map<String, DownloadHelperListener>> listeners = new HashMap<String, Map<String, DownloadHelperListener>>();
	private final Set<String> running = new HashSet<String>();

	private DownLoadManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		initAllDownloadAppInfoList();
	}

	public static synchronized DownLoadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownLoadManager(context);
		}
		return instance;
	}

	private File listFile() {
		return new File(context.getFilesDir(), "dm_downloads.dat");
	}

	/** Reloads the saved download list. */
	@SuppressWarnings("unchecked")
	public synchronized void initAllDownloadAppInfoList() {
		infos.clear();
		File f = listFile();
		if (!f.exists()) {
			return;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				infos.addAll((List<DownloadAppInfo>) in.readObject());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			infos.clear();
		}
	}

	private synchronized void save() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(listFile()));
			try {
				out.writeObject(new ArrayList<DownloadAppInfo>(infos));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// the list stays in memory
		}
	}

	public synchronized List<DownloadAppInfo> getAllDownloadAppInfoList() {
		return new ArrayList<DownloadAppInfo>(infos);
	}

	private DownloadAppInfo find(String pkg) {
		for (DownloadAppInfo info : infos) {
			if (info.getPkgName() != null && info.getPkgName().equals(pkg)) {
				return info;
			}
		}
		return null;
	}

	/** The saved record of the same app, or the given one with its state on this device. */
	public synchronized DownloadAppInfo checkAndGetDownloadAppInfo(DownloadAppInfo info) {
		DownloadAppInfo saved = find(info.getPkgName());
		if (saved != null) {
			return saved;
		}
		info.setDownloadStatus(isInstalled(info.getPkgName()) ? DownloadAppInfo.STATUS_INSTALLED : DownloadAppInfo.STATUS_NONE);
		return info;
	}

	public boolean isInstalled(String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public File getApkFile(DownloadAppInfo info) {
		File dir = new File(context.getFilesDir(), "gamecenter");
		dir.mkdirs();
		return new File(dir, info.getPkgName() + ".apk");
	}

	/** Listens to the app's download under key; starts it when it is new, an update, or waiting (not when paused, failed or done). */
	public synchronized void addTask(DownloadAppInfo info, String key, DownloadHelperListener listener) {
		Map<String, DownloadHelperListener> map = listeners.get(info.getPkgName());
		if (map == null) {
			map = new HashMap<String, DownloadHelperListener>();
			listeners.put(info.getPkgName(), map);
		}
		if (listener != null) {
			map.put(key, listener);
		}
		int status = info.getDownloadStatus();
		if (running.contains(info.getPkgName()) || (status != DownloadAppInfo.STATUS_NONE
				&& status != DownloadAppInfo.STATUS_UPDATE && status != DownloadAppInfo.STATUS_WAITING)) {
			return;
		}
		if (find(info.getPkgName()) == null) {
			infos.add(info);
		}
		start(info);
	}

	public synchronized void removeListener(DownloadAppInfo info, String key) {
		if (info == null) {
			return;
		}
		Map<String, DownloadHelperListener> map = listeners.get(info.getPkgName());
		if (map != null) {
			map.remove(key);
		}
	}

	public synchronized void pause(DownloadAppInfo info) {
		running.remove(info.getPkgName());
	}

	/** Opens the platform's installer on the downloaded apk. */
	public void install(DownloadAppInfo info) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(info.getFilePath())), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void start(final DownloadAppInfo info) {
		running.add(info.getPkgName());
		info.setDownloadStatus(DownloadAppInfo.STATUS_WAITING);
		notify(info, 1);
		new Thread(new Runnable() {
			public void run() {
				download(info);
			}
		}).start();
	}

	private void download(DownloadAppInfo info) {
		File file = getApkFile(info);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
			long have = file.exists() ? file.length() : 0;
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code != 200 && code != 206) {
				throw new java.io.IOException("HTTP " + code);
			}
			boolean append = code == 206;
			if (!append) {
				have = 0;
			}
			long length = conn.getContentLength();
			if (length > 0) {
				info.setAppSize(have + length);
			}
			info.setDownloadStatus(DownloadAppInfo.STATUS_DOWNLOADING);
			notify(info, 0);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					if (!isRunning(info)) {
						info.setDownloadStatus(DownloadAppInfo.STATUS_PAUSED);
						save();
						notify(info, 3);
						return;
					}
					out.write(buf, 0, n);
					have += n;
					info.setCurrentDownloadSize(have);
					notify(info, 8);
				}
			} finally {
				in.close();
				out.close();
			}
			info.setFilePath(file.getAbsolutePath());
			info.setAppSize(have);
			info.setDownloadStatus(DownloadAppInfo.STATUS_DOWNLOADED);
			synchronized (this) {
				running.remove(info.getPkgName());
			}
			save();
			notify(info, 2);
		} catch (Exception e) {
			synchronized (this) {
				running.remove(info.getPkgName());
			}
			info.setDownloadStatus(DownloadAppInfo.STATUS_FAILED);
			save();
			notify(info, 7);
		}
	}

	private synchronized boolean isRunning(DownloadAppInfo info) {
		return running.contains(info.getPkgName());
	}

	private void notify(final DownloadAppInfo info, final int event) {
		final List<DownloadHelperListener> list;
		synchronized (this) {
			Map<String, DownloadHelperListener> map = listeners.get(info.getPkgName());
			list = map == null ? new ArrayList<DownloadHelperListener>() : new ArrayList<DownloadHelperListener>(map.values());
		}
		mainHandler.post(new Runnable() {
			public void run() {
				for (DownloadHelperListener l : list) {
					switch (event) {
					case 0: l.onDownloadStart(info); break;
					case 1: l.onDownloadWaiting(info); break;
					case 2: l.onDownloadSuccess(info); break;
					case 3: l.onDownloadPause(info); break;
					case 7: l.onDownloadFailed(info); break;
					default: l.onProgressChange(info); break;
					}
				}
			}
		});
	}
}
