package com.nd.hilauncherdev.myphone.mycleaner.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

/** The CPU use of the running processes, as "top" tells it (by process name). */
public class CpuUsageProvider {

	/** One running app: its package, process, label, icon, memory (bytes) and importance. */
	public static class CleanItem {
		public String packageName;
		public String processName;
		public String label;
		public Drawable icon;
		public long memorySize;
		public int importance;
		public int pid;
	}

	private final Context context;

	public CpuUsageProvider(Context context) {
		this.context = context;
	}

	/** Fills usage with process name to CPU text (e.g. "12%") from one run of top; nothing when top can't run. */
	public void loadCpuUsage(Map usage) {
		try {
			Process process = Runtime.getRuntime().exec(new String[]{"top", "-n", "1"});
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			int cpuColumn = -1;
			while ((line = reader.readLine()) != null) {
				String[] cols = line.trim().split("\\s+");
				if (cpuColumn < 0) {
					for (int i = 0; i < cols.length; i++) {
						if (cols[i].startsWith("CPU") || cols[i].startsWith("%CPU")) {
							cpuColumn = i;
						}
					}
				} else if (cols.length > cpuColumn + 1) {
					usage.put(cols[cols.length - 1], cols[cpuColumn]);
				}
			}
			reader.close();
		} catch (Exception e) {
			// no top on this device: every process reads 0
		}
	}

	/** The number in a CPU text such as "12%" or "3.5", 0 when there is none. */
	public float getCpuUsage(String text) {
		try {
			return Float.parseFloat(text.replace("%", "").trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
