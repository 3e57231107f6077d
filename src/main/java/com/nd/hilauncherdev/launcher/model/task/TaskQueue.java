package com.nd.hilauncherdev.launcher.model.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs posted tasks one after another on its own background thread.
 */
public class TaskQueue {

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public void post(Runnable task) {
		worker.execute(task);
	}
}
