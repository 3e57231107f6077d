/*
 * Plain data holder for hourly weather: gmt, title, temperature range and untyped items.
 */
package com.nd.weather.widget.UI.weather.twentyfour;

import java.util.List;

public class HoursWeatherEntity {

	public int gmt;

	public String title;

	public HoursWeatherEntity$TemperatureRange temp;

	public List items;
}
