/*
 * Holds a theme's id, icon, name, selection flag and status; status starts at -1.
 */
package com.baidu.dx.personalize.theme.shop.shop3.entity;

public class ThemeInfo {
	public String themeId;
	public String themeIcon;
	public String themeName;
	public boolean selected = false;
	public int status = -1;
}
