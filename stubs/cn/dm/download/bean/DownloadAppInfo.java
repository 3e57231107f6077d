// Stand-in for the game SDK's download record (closed SDK cn.dm.download): one app, its apk URL and its download state.
package cn.dm.download.bean;

import java.io.Serializable;

public class DownloadAppInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int STATUS_NONE = 0;
	public static final int STATUS_WAITING = 1;
	public static final int STATUS_DOWNLOADING = 2;
	public static final int STATUS_PAUSED = 3;
	public static final int STATUS_DOWNLOADED = 4;
	public static final int STATUS_INSTALLED = 5;
	public static final int STATUS_UPDATE = 6;
	public static final int STATUS_FAILED = 7;

	private int appId;
	private String appName;
	private long appSize;
	private String downloadUrl;
	private String pkgName;
	private String logoUrl;
	private int versionCode;
	private String versionName;
	private String refer;
	private String tr;
	private String vendor;
	private int downloadStatus;
	private long currentDownloadSize;
	private String filePath;

	public int getAppId() { return appId; }
	public void setAppId(int appId) { this.appId = appId; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public long getAppSize() { return appSize; }
	public void setAppSize(long appSize) { this.appSize = appSize; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getPkgName() { return pkgName; }
	public void setPkgName(String pkgName) { this.pkgName = pkgName; }
	public String getLogoUrl() { return logoUrl; }
	public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public String getRefer() { return refer; }
	public void setRefer(String refer) { this.refer = refer; }
	public String getTr() { return tr; }
	public void setTr(String tr) { this.tr = tr; }
	public String getVendor() { return vendor; }
	public void setVendor(String vendor) { this.vendor = vendor; }
	public int getDownloadStatus() { return downloadStatus; }
	public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
	public long getCurrentDownloadSize() { return currentDownloadSize; }
	public void setCurrentDownloadSize(long currentDownloadSize) { this.currentDownloadSize = currentDownloadSize; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
}
