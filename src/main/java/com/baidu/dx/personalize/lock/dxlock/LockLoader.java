/*
 * Loads lock-screen packages and their display names and small previews. Resources come from this
 * app when the package is its own and from the installed package otherwise. getLockItems combines
 * the package list with getLockName into LockInfo entries.
 */
package com.baidu.dx.personalize.lock.dxlock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LockLoader {
	public static List getLockList(Context context) {
		return DxLockChecker.getLockPackages(context, false, true);
	}
	
	/**
	 * Each listed package becomes a LockInfo named through getLockName; the one equal to cpkgName
	 * is marked current, and an empty or null package list gives an empty result.
	 */
	public static List getLockItems(Context context, String cpkgName) {
		List lockList = new ArrayList();
		List pkgList = getLockList(context);
		if (pkgList != null && pkgList.size() > 0) {
			for (int i = 0; i < pkgList.size(); i++) {
				
				LockInfo lockInfo = new LockInfo((String) pkgList.get(i));
				if (!StringUtils.isEmpty(cpkgName)) {
					if (cpkgName.equals(lockInfo.packageName)) {// 设定默认为当前状态
						lockInfo.current = true;
					}
				}

				lockInfo.name = LockLoader.getLockName(context, lockInfo.packageName);
				
				lockList.add(lockInfo);
			}
		}
		
		return lockList;
	}
	public static String getLockName(Context context, String packageName) {
		Resources resources = null;
		if (packageName == null) {
			return "";
		}

		if (context.getPackageName().equals(packageName)) {//系统默认锁屏(自己的外链锁屏)
			resources = context.getResources();
		} else {//第三方锁屏

			// A package that cannot be resolved leaves resources null, so the name comes back
			// empty.
			try {
				resources = context.getPackageManager().getResourcesForApplication(packageName);
			} catch (Exception e) {
			}
		}
		if (resources == null) {
			return "";
		}
		
		return DxLockChecker.getLockName(context, resources, packageName);

	}
	
	
	public static Drawable getLockPreview(Context context, String packageName) {

		Drawable drawable = null;
		if (packageName == null) {
			return null;
		}

		Resources resources = null;
		if (context.getPackageName().equals(packageName)) {
			resources = context.getResources();
		} else {

			try {
				resources = context.getPackageManager().getResourcesForApplication(packageName);
			} catch (Exception e) {
			}
		}

		// Package resources that cannot be loaded give null, but loadable resources without
		// lockscreen_preview_small give this app's placeholder image.
		if (resources != null) {

			drawable = LockResourceUtil.getDrawableFromResources(resources, packageName, "lockscreen_preview_small");

			if (drawable == null) {
				drawable = context.getResources().getDrawable(R.drawable.personalize_no_find_small);
			}
		}

		return drawable;

	}
}
