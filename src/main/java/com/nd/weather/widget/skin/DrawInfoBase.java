package com.nd.weather.widget.skin;

import android.graphics.Rect;

public class DrawInfoBase {
	/**
	* 类型：Image，Text,
	* 判断资源类型，如BITMAP, XML
	*/
	public String Type;
	/**
	 * Both rect and rectHot start null; this class sets neither.
	 */
	public Rect rect;
	public Rect rectHot;
	public int emtType = 0; //0无用指示 1:时间 2:实时天气


}
