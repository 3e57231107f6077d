/*
 * Image drawing entry that adds a scale flag and file name to base fields.
 */
package com.nd.weather.widget.skin;

/**
 * 绘制图片的信息
 */
public class DrawImageInfo extends DrawInfoBase{
	public boolean NeedScale;
	public String FileName;
}
