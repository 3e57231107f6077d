package com.nd.weather.widget.UI.weather.twentyfour;

/**
 * 
 * @类功能 24小时天气
 * 
 */
public class HoursWeatherEntity$HourWecther {

	/*
	 * {"climate": 2, "time":"11","name": "阴", "type": 2, "temp": 3,
	 * "dayType": 1}
	 */

	public int climate;

	/**
	 * 时间
	 */
	public String time;

	/**
	 * 天气名称
	 */
	public String name;

	/**
	 * 天气类型
	 */
	public int type;

	/**
	 * 温度
	 */
	public int temp;

	/**
	 * 日夜类型
	 */
	public int dayType;
}
