package com.baidu.dx.personalize.theme.shop.shop3.db;

/**
 * A theme download of the shop as it is kept on the device. States: 1 downloading, 2 paused,
 * 3 finished, 5 cancelled, -1 failed.
 */
public class DownloadTask {
	/** The shop's id of the theme; one task a theme. */
	public String themeId;
	/** The id the theme got when it was installed; null until then. */
	public String localThemeId;
	public String name;
	public String version;
	public String downloadUrl;
	public String thumbnailUrl;
	/** Where the downloaded file is saved. */
	public String savedPath;
	public String property;
	public String detail;
	public String fileSize;
	public String downloadTime;
	public int state;
	public int progress;
	public int resType;
}
