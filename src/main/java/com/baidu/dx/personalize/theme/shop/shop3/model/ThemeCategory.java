package com.baidu.dx.personalize.theme.shop.shop3.model;

/** One category of the shop's classify tab: its id (the tag id its list loads) and name. */
public class ThemeCategory {
	public int id;
	public String name;

	@Override
	public String toString() {
		return name;
	}
}
