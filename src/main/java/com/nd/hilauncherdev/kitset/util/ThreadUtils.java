package com.nd.hilauncherdev.kitset.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the UI thread on a shared pool.
 */
public class ThreadUtils {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		pool.execute(task);
	}

	public static void runInBackground(Runnable task) {
		pool.execute(task);
	}
}
