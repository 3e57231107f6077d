package com.daldato.launcher.exported;

/** A download of the platform's download manager: 0 running, 1 paused or failed, 2 done; its file. */
public class DownloadInfo {
	public int status;
	public String filePath;
}
