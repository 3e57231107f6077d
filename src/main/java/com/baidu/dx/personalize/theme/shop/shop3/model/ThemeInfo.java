package com.baidu.dx.personalize.theme.shop.shop3.model;

/**
 * A theme of the shop as its detail screen, lists and downloads carry it: the list's fields
 * (ThemeItem) with what the detail adds.
 */
public class ThemeInfo extends ThemeItem {
	private String version;
	private String versionCode;
	private String cid;
	private String size;
	private String author;
	private String authorAvatarUrl;
	private String buyState;
	private String property;
	private String detail;
	private String interScreenImgUrl;
	private boolean local;
	private java.util.List<String> previewUrls;

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getVersionCode() { return versionCode; }
	public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
	public String getCid() { return cid; }
	public void setCid(String cid) { this.cid = cid; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getAuthorAvatarUrl() { return authorAvatarUrl; }
	public void setAuthorAvatarUrl(String authorAvatarUrl) { this.authorAvatarUrl = authorAvatarUrl; }
	/** "0" while a paid theme is not bought yet. */
	public String getBuyState() { return buyState; }
	public void setBuyState(String buyState) { this.buyState = buyState; }
	public String getProperty() { return property; }
	public void setProperty(String property) { this.property = property; }
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }
	/** The full-screen picture that a share of the theme sends. */
	public String getInterScreenImgUrl() { return interScreenImgUrl; }
	public void setInterScreenImgUrl(String interScreenImgUrl) { this.interScreenImgUrl = interScreenImgUrl; }
	/** True for a theme installed on the device rather than one of the shop's. */
	public boolean isLocal() { return local; }
	public void setLocal(boolean local) { this.local = local; }
	public java.util.List<String> getPreviewUrls() { return previewUrls; }
	/** Whether the theme has a preview picture to show. */
	public boolean hasPreview() { return getPreviewUrl() != null && getPreviewUrl().length() > 0; }
	public void setPreviewUrls(java.util.List<String> previewUrls) { this.previewUrls = previewUrls; }
}
