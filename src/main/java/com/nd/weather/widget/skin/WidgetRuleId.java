/*
 * Gathers the fixed values a widget skin refers to: a hot-area limit of 60, the skin.xml file
 * name, and a long list of string keys. Two kinds of key appear. Values that begin with $ are
 * mostly named with a _QUOTE suffix and cover city, date, time, weather, forecast, air and almanac
 * text. Bare upper-case values are mostly named with an _ID suffix and cover layout areas such as
 * the background, city, weather, time digits and icons. Nothing here computes anything; every
 * value is a compile-time constant.
 */
package com.nd.weather.widget.skin;

/**
 * The class has no instance members; each member is a public static final String, apart from the
 * one int limit.
 */
public class WidgetRuleId {
	//热点区域最大数量
	public static final int SKIN_HOT_AREA_MAX_SIZE = 60;
	//皮肤配置文件
	public static final String SKIN_CONFIG_XML = "skin.xml";
	//背景id
	public static final String ND_BACKGROUND_ID = "ND_BACKGROUND";
	//未知
	public static final String UNKNOWN = "$unknown";
	
//-========= 天气情况-----------------------------------------
	
	//nd_weather_wind
	public static final String ND_WEATHER_WIND_QUOTE = "$nd_weather_wind";
	
	//nd_weather_humidity
	public static final String ND_WEATHER_HUMIDITY_QUOTE = "$nd_weather_humidity";
	
	//nd_weather_update_time
	public static final String ND_WEATHER_UPDATE_TIME_QUOTE = "$nd_weather_update_time";
	
//-========		布局 ================-----------------------------------------	
	//城市Id，点击事件
	public static final String ND_HOT_CITY_ID = "ND_HOT_CITY";
	
	/**
	 * This weather id shares the ND_HOT_ prefix with the city id above, and like it carries no $
	 * marker.
	 */
	public static final String ND_HOT_WEATHER_ID = "ND_HOT_WEATHER";
	
	//天气预警Id
	public static final String ND_WARNING = "ND_WARNING";

	//短格式日期
	//$nd_date_short_type_1
	public static final String ND_DATE_SHORT_TYPE_1_QUOTE = "$nd_date_short_type_1";
	/**
	 * Short date types 2 and 3 repeat the type 1 key, differing only in the final digit.
	 */
	public static final String ND_DATE_SHORT_TYPE_2_QUOTE = "$nd_date_short_type_2";
	public static final String ND_DATE_SHORT_TYPE_3_QUOTE = "$nd_date_short_type_3";
	
//-========		 ================时间-----------------------------------------
	
	//城市
	public static final String CITY_NAME_QUOTE = "$nd_city";
	
	/**
	 * The publish date and publish time keys differ only in their last word, date versus time.
	 */
	public static final String ND_WEATHER_PUBLISH_DATE_QUOTE = "$nd_weather_publish_date";
	//$nd_weather_publish_time
	public static final String ND_WEATHER_PUBLISH_TIME_QUOTE = "$nd_weather_publish_time";
	
	//预警文字
	public static final String ND_WARN = "$nd_warn";
	
	//节气
	public static final String ND_DATE_JQ_QUOTE = "$nd_date_jq";
	//农历
	public static final String ND_DATE_NL_QUOTE = "$nd_date_nl";
	
	//宜
	public static final String W_CD_YI_TEXT = "$w_cd_yuCon";
	//忌
    public static final String W_CD_JI_TEXT = "$w_cd_jiCon";
    //紫外线
    public static final String W_CD_UV = "$w_cd_uv";
  
    //温度
    public static final String W_DAY_TEMP = "$w_Day_temp";
  
    //冲煞
    public static final String W_CD_CHONG_TEXT = "$w_cd_chongCon";
    
    //日期
    public static final String ND_DATE_YEAR = "$nd_date_year";
    /**
     * Year, month and day each get their own key, while the lunar year key below uses a separate
     * nd_nl form.
     */
    public static final String ND_DATE_MONTH = "$nd_date_month";
    public static final String ND_DATE_DAY = "$nd_date_day";
    
	//农历年
	public static final String ND_DATE_YEAR_NL = "$nd_nl_year";

	//用来标记时间类型，是上午还是下午
	//$nd_time_type_1
	public static final String ND_TIME_TYPE_1_QUOTE = "$nd_time_type_1";
	//用来标记时间类型，是几点钟
	//$nd_time_type_2
	public static final String ND_TIME_TYPE_2_QUOTE = "$nd_time_type_2";
	
	/**
	 * The colon, the hour and minute position ids and the AM/PM id are all bare values, and hour
	 * and minute are each split into position 1 and position 2.
	 */
	public static final String ND_TIME_COLON_ID = "ND_TIME_COLON";
	//nd_time_hour_position_1
	public static final String ND_TIME_HOUR_POSITION_1_ID = "ND_TIME_HOUR_POSITION_1";
	public static final String ND_TIME_HOUR_POSITION_2_ID = "ND_TIME_HOUR_POSITION_2";
	public static final String ND_TIME_MINUTE_POSITION_1_ID = "ND_TIME_MINUTE_POSITION_1";
	public static final String ND_TIME_MINUTE_POSITION_2_ID = "ND_TIME_MINUTE_POSITION_2";
	//am or pm
	public static final String ND_TIME_AMPM_ID = "ND_TIME_AMPM";
	
	/**
	 * This week key has no date number, unlike the forecast week keys further down.
	 */
	public static final String ND_WEEK_QUOTE = "$nd_week";

	/**
	 * Forecast keys take the form $nd_weather_forecast_date_N_ plus a suffix, with N running from
	 * 1 to 5 in this class.
	 */
	public static final String ND_WEATHER_FORECAST_DATE_1_DESP_QUOTE = "$nd_weather_forecast_date_1_desp";
	
	/**
	 * The highest temperature maps to the temp_2 suffix and the lowest to temp_1, even though day
	 * 1 declares the highest first; days 2 to 4 keep the same mapping.
	 */
	public static final String ND_WEATHER_FORECAST_DATE_1_TEMP_HEIGHEST_QUOTE = "$nd_weather_forecast_date_1_temp_2";
	public static final String ND_WEATHER_FORECAST_DATE_1_TEMP_LOWEST_QUOTE = "$nd_weather_forecast_date_1_temp_1";
	
	
	//================== 天气点击
	public static final String ND_WEATHER_ICON_FORECAST_DAY_5_ID = "CT_WEATHER_ICON_FORECAST_DAY_5";
	
	//天气图标区域id
	public static final String ND_WEATHER_ICON_CURRENT_ID = "ND_WEATHER_ICON_CURRENT";
	/**
	 * Day 1 to 4 icon ids use an ND_ prefix in their values, while the day 5 icon id declared
	 * above has a value that begins with CT_.
	 */
	public static final String ND_WEATHER_ICON_FORECAST_DAY_1_ID = "ND_WEATHER_ICON_FORECAST_DAY_1";
	public static final String ND_WEATHER_ICON_FORECAST_DAY_2_ID = "ND_WEATHER_ICON_FORECAST_DAY_2";
	public static final String ND_WEATHER_ICON_FORECAST_DAY_3_ID = "ND_WEATHER_ICON_FORECAST_DAY_3";
	public static final String ND_WEATHER_ICON_FORECAST_DAY_4_ID = "ND_WEATHER_ICON_FORECAST_DAY_4";
	//实时天气
	public static final String ND_WEATHER_TEMP_NOW_QUOTE = "$nd_weather_temp_now";
	
	/**
	 * The current description key ends in _now, like the current temperature key above it.
	 */
	public static final String ND_WEATHER_TEMP_DESP_NOW_QUOTE = "$nd_weather_temp_desp_now";
	
	//天气预报
	public static final String ND_WEATHER_FORECAST_DATE_1_WEEK_QUOTE = "$nd_weather_forecast_date_1_week";
	/**
	 * Each forecast day from 1 to 5 has both a type_1 key and a type_2 key.
	 */
	public static final String ND_WEATHER_FORECAST_DATE_1_TYPE_1_QUOTE = "$nd_weather_forecast_date_1_type_1";
	public static final String ND_WEATHER_FORECAST_DATE_1_TYPE_2_QUOTE = "$nd_weather_forecast_date_1_type_2";
	/**
	 * Day 2 keys run desp, week, lowest, highest, type_1, type_2, and days 3 and 4 repeat this
	 * order with their own number.
	 */
	public static final String ND_WEATHER_FORECAST_DATE_2_DESP_QUOTE = "$nd_weather_forecast_date_2_desp";
	public static final String ND_WEATHER_FORECAST_DATE_2_WEEK_QUOTE = "$nd_weather_forecast_date_2_week";
	public static final String ND_WEATHER_FORECAST_DATE_2_TEMP_LOWEST_QUOTE = "$nd_weather_forecast_date_2_temp_1";
	/**
	 * For day 2 the highest temperature is again temp_2 and the lowest temp_1.
	 */
	public static final String ND_WEATHER_FORECAST_DATE_2_TEMP_HEIGHEST_QUOTE = "$nd_weather_forecast_date_2_temp_2";
	public static final String ND_WEATHER_FORECAST_DATE_2_TYPE_1_QUOTE = "$nd_weather_forecast_date_2_type_1";
	public static final String ND_WEATHER_FORECAST_DATE_2_TYPE_2_QUOTE = "$nd_weather_forecast_date_2_type_2";
	
	/**
	 * Day 3 follows the same six-key pattern as day 2.
	 */
	public static final String ND_WEATHER_FORECAST_DATE_3_DESP_QUOTE = "$nd_weather_forecast_date_3_desp";
	public static final String ND_WEATHER_FORECAST_DATE_3_WEEK_QUOTE = "$nd_weather_forecast_date_3_week";
	public static final String ND_WEATHER_FORECAST_DATE_3_TEMP_LOWEST_QUOTE = "$nd_weather_forecast_date_3_temp_1";
	public static final String ND_WEATHER_FORECAST_DATE_3_TEMP_HEIGHEST_QUOTE = "$nd_weather_forecast_date_3_temp_2";
	public static final String ND_WEATHER_FORECAST_DATE_3_TYPE_1_QUOTE = "$nd_weather_forecast_date_3_type_1";
	public static final String ND_WEATHER_FORECAST_DATE_3_TYPE_2_QUOTE = "$nd_weather_forecast_date_3_type_2";
	
	/**
	 * Day 4 follows the same six-key pattern as day 2.
	 */
	public static final String ND_WEATHER_FORECAST_DATE_4_DESP_QUOTE = "$nd_weather_forecast_date_4_desp";
	public static final String ND_WEATHER_FORECAST_DATE_4_WEEK_QUOTE = "$nd_weather_forecast_date_4_week";
	public static final String ND_WEATHER_FORECAST_DATE_4_TEMP_LOWEST_QUOTE = "$nd_weather_forecast_date_4_temp_1";
	public static final String ND_WEATHER_FORECAST_DATE_4_TEMP_HEIGHEST_QUOTE = "$nd_weather_forecast_date_4_temp_2";
	public static final String ND_WEATHER_FORECAST_DATE_4_TYPE_1_QUOTE = "$nd_weather_forecast_date_4_type_1";
	public static final String ND_WEATHER_FORECAST_DATE_4_TYPE_2_QUOTE = "$nd_weather_forecast_date_4_type_2";
	
	/**
	 * The day 5 keys declared here are desp, type_1 and type_2 only.
	 */
	public static final String ND_WEATHER_FORECAST_DATE_5_DESP_QUOTE = "$nd_weather_forecast_date_5_desp";
	public static final String ND_WEATHER_FORECAST_DATE_5_TYPE_1_QUOTE = "$nd_weather_forecast_date_5_type_1";
	public static final String ND_WEATHER_FORECAST_DATE_5_TYPE_2_QUOTE = "$nd_weather_forecast_date_5_type_2";

	//比如轻度污染
	public static final String ND_WEATHER_PM_AIR_GRD = "$nd_weather_pm_air_grd";
	
	/**
	 * The air type, air grade and source keys share the $nd_weather_pm_ prefix with the PM2.5 key
	 * below.
	 */
	public static final String ND_WEATHER_PM_AIR_TYPE = "$nd_weather_pm_air_type";
	
	/**
	 * The source key ends the air group, and the PM2.5 key follows with the same prefix.
	 */
	public static final String ND_WEATHER_PM_SOURCE = "$nd_weather_pm_source";
	
	//PM2.5
	// name:$nd_weather_pm_25
	public static final String ND_WEATHER_PM_25 = "$nd_weather_pm_25";
	
    //===========================详细天气========================
    //白天温度
    public static final String W_FD5_DAY_TEMP = "$w_fd5_day_temp";
    //星期
    public static final String W_FD5_WEEK = "$w_fd5_week";
    //晚上温度
    public static final String W_FD5_NIGHT_TEMP = "$w_fd5_night_temp";
	
	/**
	 * The custom id is a bare value with no $ marker, like the other area ids.
	 */
	public static final String ND_CUSTOM_ID = "ND_CUSTOM";
}
