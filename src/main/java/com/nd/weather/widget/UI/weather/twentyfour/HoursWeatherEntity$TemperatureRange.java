/*
 * Holds a temperature pair as two plain ints, height and low.
 */
package com.nd.weather.widget.UI.weather.twentyfour;

/**
 * 
 * @类功能 最高温度与最低温度
 * 
 */
public class HoursWeatherEntity$TemperatureRange {
	public int height;

	public int low;
}
