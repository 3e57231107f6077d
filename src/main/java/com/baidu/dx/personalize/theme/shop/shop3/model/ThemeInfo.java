package com.baidu.dx.personalize.theme.shop.shop3.model;

/**
 * A theme of the shop as its lists and downloads carry it.
 */
public class ThemeInfo {
	private String id;
	private String name;
	private String price;
	private String marketUrl;
	private String largePostersUrl;
	private String version;
	private String cid;
	private String size;
	private String description;
	private String author;
	private java.util.List<String> previewUrls;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getMarketUrl() { return marketUrl; }
	public void setMarketUrl(String marketUrl) { this.marketUrl = marketUrl; }
	public String getLargePostersUrl() { return largePostersUrl; }
	public void setLargePostersUrl(String largePostersUrl) { this.largePostersUrl = largePostersUrl; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getCid() { return cid; }
	public void setCid(String cid) { this.cid = cid; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public java.util.List<String> getPreviewUrls() { return previewUrls; }
	public void setPreviewUrls(java.util.List<String> previewUrls) { this.previewUrls = previewUrls; }
}
