/*
 * Text drawing entry that adds keys, a length, alignment, colour, size, shadow settings, a
 * position and a font to the base fields.
 */
package com.nd.weather.widget.skin;

public class DrawTextInfo extends DrawInfoBase{
	public String[] sKeys;
	public int nLenth = 0;
	public String Align;
	public int Color;
	public int Size;
	public boolean UseShadow;
	public int ShadowColor;
	public int ShadowOffsetX;
	public int ShadowOffsetY;
	public int ShadowBlurSize;
	
	/**
	 * X and Y are kept apart from the rect and rectHot fields that come from the base class.
	 */
	public int X;
	public int Y;
	
	//对应skin.xml中的Text中的key，用来进行转换
	//其中 [time[hh]]:[time[mm]] 指去取当前时间处理后的时间， 以[]为括号|表示条件选项,[time[hh]]为时间变量。
	public String TextKey;
	//字体Style
	public String Font;
}
