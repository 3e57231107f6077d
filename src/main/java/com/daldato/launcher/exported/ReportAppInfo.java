package com.daldato.launcher.exported;

/**
 * A game centre report of what was done with an app.
 */
public class ReportAppInfo {
	private String type;
	private String name;
	private String pkgName;
	private String refer;
	private String tr;
	private String version;

	public void setType(String type) { this.type = type; }
	public void setName(String name) { this.name = name; }
	public void setPkgName(String pkgName) { this.pkgName = pkgName; }
	public void setRefer(String refer) { this.refer = refer; }
	public void setTr(String tr) { this.tr = tr; }
	public void setVersion(String version) { this.version = version; }
}
