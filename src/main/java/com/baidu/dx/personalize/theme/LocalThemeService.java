/*
 * Hosts the theme binder in a Service, and provides a client ServiceConnection that binds to it
 * and forwards theme calls. onCreate stores the service as hostContext, which the binder uses.
 * Each forwarding method first calls connect. connect binds if needed and, off the main thread,
 * polls up to three seconds for onServiceConnected. If no interface is available, the call is
 * dropped without notice.
 */
package com.baidu.dx.personalize.theme;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;

/**
 * 本地主题服务
 */
public class LocalThemeService extends Service {

	/**
	 * Set in onCreate, which Android runs before onBind hands out the binder.
	 */
	Context hostContext;

	private ILocalThemeService.LocalThemeServiceStub serviceBinder = new LocalThemeServiceBinder(
			this);

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		hostContext = this;
	}

	/**
	 * 拦截接口调用并转发模块
	 * 
	 */
	public static class LocalThemeConnection implements ServiceConnection {
		/**
		 * Written by the connection callbacks on the main thread and read by polling threads in
		 * connect, hence volatile.
		 */
		private volatile ILocalThemeService remoteService = null;
		private Context context;

		public LocalThemeConnection(Context context) {
			this.context = context;

			if (remoteService == null) {
				context.startService(new Intent(context,
						DownloadServerService.class));
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			remoteService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				remoteService = ILocalThemeService.LocalThemeServiceStub.asInterface(service);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 拦截applyTheme接口调用的转发逻辑
		 * 
		 * @param themeId
		 * @param restartLauncher
		 */
		public void applyTheme(String themeId, boolean restartLauncher) {
			if (this.connect()) {
				if (remoteService != null) {
					try {
						remoteService.applyTheme(themeId, restartLauncher);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * 拦截applyThemeWithOptions接口调用的转发逻辑
		 * 
		 * @param themeId
		 * @param resetSettings
		 * @param resetLayout
		 */
		public void applyThemeWithOptions(String themeId,
				boolean resetSettings, boolean resetLayout) {
			if (this.connect()) {
				if (remoteService != null) {
					try {
						remoteService.applyThemeWithOptions(themeId,
								resetSettings, resetLayout);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * is connect to server or not
		 * 
		 * @return boolean
		 */
		public boolean isConnected() {
			try {
				if (remoteService != null) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * 连接主题服务
		 * 
		 * @return
		 */
		public synchronized boolean connect() {
			try {
				if (!isConnected()) {

					if (context.bindService(new Intent(context,
							LocalThemeService.class), this,
							Context.BIND_AUTO_CREATE)) {

						// onServiceConnected is delivered on the main thread, so waiting here
						// would block it from ever arriving. connect returns false instead, and
						// the pending theme call is dropped.
						if (Looper.myLooper() == Looper.getMainLooper()) {
							// 主线程中不等待，连接结果由onServiceConnected回调
							return false;
						}
						// Checks every 20 ms until the 3000 ms limit, roughly 150 checks at most.
						long time = System.currentTimeMillis();
						boolean connected = false;
						do {
							// 轮询连接状态，绑定成功则退出等待，超过3秒则放弃
							if (isConnected()) {
								connected = true;
								break;
							}
							Thread.sleep(20);
						} while (System.currentTimeMillis() - time < 3000);

						if (!connected) {
							return false;
						}
					} else {
						return false;
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					context.unbindService(this);
				} catch (Exception inner) {

				}
			}
			return false;
		}
	}

}
