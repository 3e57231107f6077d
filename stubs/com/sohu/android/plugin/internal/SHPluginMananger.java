// Stand-in for the Sohu plug-in framework's manager (closed SDK): hands out one loader per plug-in name and installs plug-in files.
package com.sohu.android.plugin.internal;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SHPluginMananger {
	static SHPluginMananger mananger;
	private final Context context;
	private final Map<String, SHPluginLoader> loaders = new LinkedHashMap<String, SHPluginLoader>();

	public interface InitFromServerListener extends SHPluginLoader.LoaderListener, SHPluginLoader.LoaderStateListener {
	}

	public interface InitPluginFeatureResult {
		void onPluginLoaded(SHPluginLoader loader);
	}

	private SHPluginMananger(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SHPluginMananger sharedInstance(Context context) {
		if (mananger == null) {
			mananger = new SHPluginMananger(context);
		}
		return mananger;
	}

	public synchronized SHPluginLoader loadPlugin(String pluginName) {
		SHPluginLoader loader = loaders.get(pluginName);
		if (loader == null) {
			loader = new SHPluginLoader(context, pluginName);
			loaders.put(pluginName, loader);
			try {
				loader.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loader;
	}

	/** The plug-ins known to the host: those loaded so far. */
	public synchronized Collection getAllPlugins() {
		return new ArrayList<String>(loaders.keySet());
	}

	public void installPlugin(String pluginName, InputStream in) throws IOException {
		File file = loadPlugin(pluginName).installedFile();
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
	}

	public File getSTeamerDir() {
		return new File(context.getFilesDir(), "sohu_plugins");
	}

	public File getExternalSTeamerDir() {
		File dir = context.getExternalFilesDir(null);
		return dir == null ? null : new File(dir, "sohu_plugins");
	}

	/** Inits the plug-in on the worker thread; the listener hears the outcome on the main thread. */
	public void initOrUpgradePluginFromServer(String pluginName, InitFromServerListener listener) {
		PluginHandlerThread.defaultHandler().post(new InitTask(loadPlugin(pluginName), listener));
	}

	/** Hands the loaded plug-in to the result once it is inited: the runtime's stand-in hosts no plug-in services, so it is never called. */
	public void initPluginInBackground(String pluginName, InitPluginFeatureResult result) {
		loadPlugin(pluginName);
	}
}
