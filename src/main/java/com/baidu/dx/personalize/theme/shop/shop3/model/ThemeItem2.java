package com.baidu.dx.personalize.theme.shop.shop3.model;

import java.io.Serializable;

/**
 * One tag of the shop's top banner: its picture, the banner slot it goes in (-1 to -4; a
 * non-negative slot is not shown) and what a tap opens, by type (1, 2: a shop page named by
 * name with id; 3: a page by id; 4, 7: url; 5, 6: uri).
 */
public class ThemeItem2 implements Serializable {
	public String id;
	public String name;
	public String imageUrl;
	public String url;
	public String uri;
	public int type;
	public int slot;
}
