/*
 * Holds shared ring paths under the launcher base directory, the ring content Uri and the
 * request-code and flag constants used by ring screens.
 */
package com.baidu.dx.personalize.ring.model;

import android.net.Uri;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

/**
 * 铃声配置信息.
 */
public class RingConfig {

	/** 铃声根目录 */
	public static final String rootDir = LauncherPaths.getBaseDir() + "/myphone/myring";
	/** 铃声数据 */
	public static final Uri ringsUri = Uri.parse("content://com.nd.android.myphone.ndring/rings");
	/** 铃声下载存放目录 */
	public static String ringDir = rootDir + "/ring/";
	/** 铃声听音缓存目录 */
	public static String listenCacheDir = rootDir + "/.cache/listen/";
	
	/**
	 * The request codes run 1000, 1001 and 1002 and stay distinct from each other and from
	 * invalidId, -1.
	 */
	public static int requestCodeFirst = 1000;
	public static int invalidId = -1;
	public static int requestCodeSecond = 1001;
	public static int requestCodeThird = 1002;
	public static String newFunctionFlagKey = "ring_new_function";
}
