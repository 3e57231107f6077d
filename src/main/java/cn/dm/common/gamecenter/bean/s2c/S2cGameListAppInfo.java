package cn.dm.common.gamecenter.bean.s2c;

import java.io.Serializable;

/**
 * One game of a list the server sends (server to client).
 */
public class S2cGameListAppInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private long size;
	private String apk;
	private String pkg;
	private String icon;
	private String version_code;
	private String version;
	private String refer;
	private String tr;
	private String vendor;
	private String show_size;

	public int getId() { return id; }
	public String getName() { return name; }
	public long getSize() { return size; }
	public String getApk() { return apk; }
	public String getPkg() { return pkg; }
	public String getIcon() { return icon; }
	public String getVersion_code() { return version_code; }
	public String getVersion() { return version; }
	public String getRefer() { return refer; }
	public String getTr() { return tr; }
	public String getVendor() { return vendor; }
	public String getShow_size() { return show_size; }
}
