package com.baidu.dx.personalize.theme.shop.shop3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A theme series of the shop: its name, corner mark and description, its type (0 the default
 * series) and the themes it holds.
 */
public class ThemeSeriesInfo implements Serializable {

	private String id;
	private String name;
	private String markName;
	private String desc;
	private int seriesType;
	private List<ThemeItem> themeList = new ArrayList<ThemeItem>();

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMarkName() { return markName; }
	public void setMarkName(String markName) { this.markName = markName; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public int getSeriesType() { return seriesType; }
	public void setSeriesType(int seriesType) { this.seriesType = seriesType; }
	public List<ThemeItem> getThemeList() { return themeList; }
	public void setThemeList(List<ThemeItem> themeList) { this.themeList = themeList; }
}
