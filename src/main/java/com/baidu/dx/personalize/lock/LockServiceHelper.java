/*
 * Checks, binds and drives the lock-screen app's remote ILockService from static state shared by
 * every caller. isLockAppValid gates every entry point: an app that is missing or too old leads
 * promptLockAppDownload to show a download dialog, and the service methods then do nothing.
 * bindLockService starts binding on a worker thread. startLockService and setLockPassword bind if
 * needed, wait, call the service and then save its lock state through DxLockSettings.
 */
package com.baidu.dx.personalize.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.lock.dxlock.DxLockSettings;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.lock.service.ILockService;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

public class LockServiceHelper {

	/**
	 * LockDownloadTask saves the lock APK into this directory.
	 */
	static final String downloadDir = LauncherPaths.getBaseDir() + "/market/downloads/";

	/**
	 * Null means no usable service; unbindLockService resets it, and the two sync methods test it
	 * again after their wait.
	 */
	static ILockService lockService = null;

	public static ServiceConnection serviceConnection = null;

	/**
	 * True only when the app is installed and its versionCode is above 373, e.g. 373 fails and 374
	 * passes; a failed lookup is logged and counts as invalid.
	 */
	public static boolean isLockAppValid(Context context) {
		boolean lockExist = IntentUtils.isAppInstalled(context, "cn.com.nd.s");
		boolean lockVersionOk = false;
		if (lockExist) {
			try {
				int lockVersion = context.getPackageManager().getPackageInfo("cn.com.nd.s", 0).versionCode;
				lockVersionOk = lockVersion > 373;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lockExist && lockVersionOk;
	}


	/**
	 * 当安装不存在或者版本低的时候提示用户下载安装.
	 * 1.如果版本低的,提示是否更新.
	 * 2.如果没有安装,提示是否安装.
	 */
	public static void promptLockAppDownload(Context context) {
		if (!isLockAppValid(context)) {
			// Checked again to pick the update text (installed but too old) or the install text
			// (not installed).
			boolean lockExist = IntentUtils.isAppInstalled(context, "cn.com.nd.s");
			int descResId = lockExist ? R.string.theme_shop_v6_module_soft_down_desc_locknew
							: R.string.theme_shop_v6_module_soft_down_desc_lock;
			buildDownloadDialog(context, descResId).show();
		}
	}

	/**
	 * 构建下载提醒对话框.
	 */
	private static Dialog buildDownloadDialog(Context context, int descResId) {
		return DialogHelper.createDialog(context, context.getString(R.string.theme_shop_v6_module_soft_down_title),
						context.getString(descResId),
						new LockDownloadClickListener(context));
	}

	/**
	 * 异步绑定锁屏应用服务
	 */
	public static void bindLockService() {
		if (isLockAppValid(ShopUtils.getContext())) {
			// One connection object is reused, so unbindLockService releases the same one that was
			// bound.
			if(serviceConnection == null){
				serviceConnection = new LockServiceConnection();
			}
			ThreadUtil.execute(new LockBindTask());
		}
	}

	/**
	 * 解绑锁屏服务
	 */
	public static void unbindLockService() {
		// The fields are cleared only if unbindService does not throw.
		if (serviceConnection != null) {
			try {
				ShopUtils.getContext().unbindService(serviceConnection);
				lockService = null;
				serviceConnection = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 同步启动锁屏服务.
	 */
	public static boolean startLockService() {
		boolean startService = false;

		if (isLockAppValid(ShopUtils.getContext())) {

			// Binding runs on another thread, so the calling thread sleeps two seconds; if
			// lockService is still null after that, the method returns false.
			if (lockService == null) {
				bindLockService();
				try {
					Thread.sleep(2000);// 等待服务绑定2秒.
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (lockService != null) {
				try {
					Intent lockIntent = new Intent();
					// Starts the lock app's service explicitly by package and class, then enables
					// the lock through the bound interface and saves the state it reports.
					lockIntent.setClassName("cn.com.nd.s", "com.baidu.screenlock.lockcore.service.LockService");
					lockIntent.addCategory("android.intent.category.DEFAULT");
					ShopUtils.getContext().startService(lockIntent);
					lockService.setLockEnabled(true);

					//记录锁屏服务状态
					DxLockSettings.saveLockState(ShopUtils.getContext(), lockService.getLockState());
					startService = true;
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return startService;
	}

	/**
	 * 同步设置锁屏密码.
	 */
	public static boolean setLockPassword(String password, boolean extraCheck) {
		boolean setPassword = false;

		if (isLockAppValid(ShopUtils.getContext())) {

			if (lockService == null) {
				bindLockService();
				try {
					Thread.sleep(2000);// 等待服务绑定2秒.
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (lockService != null) {
				try {
					// The service is reset before the new password is set; a RemoteException
					// leaves the result false and no state saved.
					lockService.reset();

					lockService.setPassword(password, extraCheck);

					//记录锁屏服务状态
					DxLockSettings.saveLockState(ShopUtils.getContext(), lockService.getLockState());
					setPassword = true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		return setPassword;
	}

}
