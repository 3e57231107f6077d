package cn.dm.common.gamecenter.bean.s2c;

import java.io.Serializable;

/**
 * A game's detail page as the server sends it (server to client).
 */
public class S2cGameAppInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private long size;
	private String apk;
	private String pkg;
	private String icon;
	private int version_code;
	private String version;
	private String refer;
	private String tr;
	private String vendor;
	private String cat;
	private String show_size;
	private String download_cnt;
	private String lang;
	private String pubtime;
	private String intro;
	private String[] snapshot;

	public int getId() { return id; }
	public String getName() { return name; }
	public long getSize() { return size; }
	public String getApk() { return apk; }
	public String getPkg() { return pkg; }
	public String getIcon() { return icon; }
	public int getVersion_code() { return version_code; }
	public String getVersion() { return version; }
	public String getRefer() { return refer; }
	public String getTr() { return tr; }
	public String getVendor() { return vendor; }
	public String getCat() { return cat; }
	public String getShow_size() { return show_size; }
	public String getDownload_cnt() { return download_cnt; }
	public String getLang() { return lang; }
	public String getPubtime() { return pubtime; }
	public String getIntro() { return intro; }
	public String[] getSnapshot() { return snapshot; }
}
