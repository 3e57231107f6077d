package com.baidu.dx.personalize.theme.shop.shop3.model;

import java.io.Serializable;

/**
 * One theme (or theme series, type 2) as the shop's lists, details and downloads carry it. Counts
 * and prices stay as the server's text.
 */
public class ThemeItem implements Serializable {

	private String id;
	private String resId;
	private String seriesId;
	private String name;
	private String description;
	private String price;
	private String priceText;
	private String coinPrice;
	private String iconUrl;
	private String thumbUrl;
	private String previewUrl;
	private String posterUrl;
	private String largePosterUrl;
	private String downloadUrl;
	private String marketUrl;
	private String downNum;
	private String diggNum;
	private String starNum;
	private int type;
	private int resType;
	private int rate;
	private boolean massTheme;
	private boolean mostDetail;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	/** The resource id that keys the theme's thumbnail; the theme id when none was given. */
	public String getResId() { return resId != null ? resId : id; }
	public void setResId(String resId) { this.resId = resId; }
	public String getSeriesId() { return seriesId; }
	public void setSeriesId(String seriesId) { this.seriesId = seriesId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	/** The price as the server words it for display, if it gave one. */
	public String getPriceText() { return priceText; }
	public void setPriceText(String priceText) { this.priceText = priceText; }
	public String getCoinPrice() { return coinPrice; }
	public void setCoinPrice(String coinPrice) { this.coinPrice = coinPrice; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getThumbUrl() { return thumbUrl; }
	public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
	public String getPreviewUrl() { return previewUrl; }
	public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }
	public String getPosterUrl() { return posterUrl; }
	public void setPosterUrl(String posterUrl) { this.posterUrl = posterUrl; }
	public String getLargePosterUrl() { return largePosterUrl; }
	public void setLargePosterUrl(String largePosterUrl) { this.largePosterUrl = largePosterUrl; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getMarketUrl() { return marketUrl; }
	public void setMarketUrl(String marketUrl) { this.marketUrl = marketUrl; }
	public String getDownNum() { return downNum; }
	public void setDownNum(String downNum) { this.downNum = downNum; }
	public String getDiggNum() { return diggNum; }
	public void setDiggNum(String diggNum) { this.diggNum = diggNum; }
	public String getStarNum() { return starNum; }
	public void setStarNum(String starNum) { this.starNum = starNum; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getResType() { return resType; }
	public void setResType(int resType) { this.resType = resType; }
	public int getRate() { return rate; }
	public void setRate(int rate) { this.rate = rate; }
	public boolean isMassTheme() { return massTheme; }
	public void setMassTheme(boolean massTheme) { this.massTheme = massTheme; }
	/** Whether the theme opens the "most" detail screen rather than the new one. */
	public boolean isMostDetail() { return mostDetail; }
	public void setMostDetail(boolean mostDetail) { this.mostDetail = mostDetail; }
}
