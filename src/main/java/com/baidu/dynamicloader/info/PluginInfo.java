/*
 * Holds mutable metadata for one plugin: its type, status, APK path, package name and version code
 * and name. It also offers accessors for label, count and minSdk, which are declared in
 * PluginInfoBase.
 */
package com.baidu.dynamicloader.info;

import com.baidu.dynamicloader.b.PluginInfoBase;

public class PluginInfo extends PluginInfoBase {
	/**
	 * Type and status both start at 1; type can be set here but has no getter.
	 */
	private int type = 1;
	private int status = 1;
	private String apkPath;
	
	private String packageName;
	private int versionCode;
	private String versionName;
	
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getApkPath() {
		return apkPath;
	}
	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}
	
	/**
	 * label, count and minSdk come from PluginInfoBase and are accessed directly.
	 */
	public String getLabel() {
		return label;
	}
    public void setLabel(String label) {
        this.label = label;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }
    
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	
}
