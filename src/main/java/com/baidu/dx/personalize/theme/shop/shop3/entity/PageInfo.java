package com.baidu.dx.personalize.theme.shop.shop3.entity;

/** The advert a theme's detail page shows: its picture and the page a tap opens. */
public class PageInfo {
	public String imageUrl;
	public String linkUrl;
}
