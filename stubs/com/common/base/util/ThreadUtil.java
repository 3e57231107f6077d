// Stand-in for the common base library's thread pools (closed SDK).
package com.common.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
	private static final ExecutorService sWork = Executors.newCachedThreadPool();
	private static final ExecutorService sDownload = Executors.newFixedThreadPool(2);

	public static void execute(Runnable task) {
		sWork.execute(task);
	}

	public static void executeDownload(Runnable task) {
		sDownload.execute(task);
	}
}
