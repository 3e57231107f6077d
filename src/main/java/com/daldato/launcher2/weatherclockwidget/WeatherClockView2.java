/*
 * Builds a launcher weather-and-clock widget as a RelativeLayout. It inflates its own content,
 * draws the date and time as one image per digit, and shows today's weather plus two forecast
 * days. init wires the views, gives the widget an id, schedules a six-hourly alarm and starts a
 * WeatherFetchTask for the city stored under that id. A broadcast receiver, registered in init and
 * again in onResume, listens for time ticks, clock and zone changes, the widget's alarm action and
 * connectivity changes. updateWeather renders a WeatherInfoList and redraws the clock, and city
 * choices made in the flip-in city panel reach onCityQueryResult, which starts a forced reload.
 * Drawables are looked up by name, first in the current theme package and then in the app's own
 * resources.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.animation.Rotate3dAnimation;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxwidgethost.AppWidgetCallback;
import com.daldato.launcher2.dxwidgethost.AppWidgetItem;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.weatherclockwidget.webservice.WeatherFetcher;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * 天气时钟主体，继承RelativeLayout实现
 *
 */
public class WeatherClockView2 extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener, AppWidgetCallback {

    /**
     * Preset city entries found in the city panel by showCityPanel; each gets this view as click
     * listener, and releaseCityPanel clears them.
     */
    private TextView beijingView;

    private TextView shanghaiView;

    private TextView guangzhouView;

    private TextView shenzhenView;

    private TextView chengduView;

    private TextView tianjinView;

    private TextView chongqingView;

    private TextView hangzhouView;

    private TextView nanjingView;

    /**
     * City choice filled in by the preset-city cases of onClick; the id is always this widget's
     * cityId, so onCityQueryResult accepts it.
     */
    private long selectedCityId;

    private String selectedCityName;

    private String selectedCityCode;

    /**
     * Set by scheduleNextUpdate, which init calls, so the later checks in onClick and
     * onCityQueryResult find it true and do not schedule again.
     */
    private boolean updateScheduled;

    /**
     * Date, time and separator image views, filled with named drawables by updateClock and
     * setTimeDigits.
     */
    private ImageView pointImage;

    private ImageView hourTensImage;

    private ImageView hourOnesImage;

    private ImageView minuteTensImage;

    private ImageView minuteOnesImage;
    
    /**
     * 没有网络连接时的图标
     */
    private ImageView noNetworkImage;

    /**
     * 地区选择界面容器
     */
    private LinearLayout cityPanel;

    /**
     * 左右切换布局框架
     */
    private CardFlipper panelController;

    /**
     * City-panel parts, valid only between showCityPanel and releaseCityPanel; the search panel is
     * given this view and cityId, the same id onCityQueryResult checks results against.
     */
    private CitySearchPanel citySearchPanel;

    private TableLayout cityTable;

    private TextView emptyCityView;

    private ListView cityList;

    /**
     * 地区选择关闭按钮
     */
    private TextView cityPanelCloseButton;

    private ImageView yearTensImage;

    private ImageView yearOnesImage;

    private ImageView monthTensImage;

    private ImageView monthOnesImage;

    private ImageView dayTensImage;

    private ImageView dayOnesImage;

    private ImageView weekdayImage;

    /**
     * 日期分隔线
     */
    private ImageView dateSeparatorImage;

    private ImageView timeSeparatorImage;

    private LinearLayout panelAnchor;

    private RelativeLayout contentView;

    /**
     * Current fetch; loadWeather cancels it before starting a new one, so only the latest request
     * is left uncancelled.
     */
    private WeatherFetchTask weatherTask;

    private ImageView yearThousandsImage;

    private ImageView yearHundredsImage;

    /**
     * Context the view was built with; hideKeyboard and showCityPanel cast it to Activity, so it
     * must be one for the city panel to work.
     */
    Context mContext;

    boolean initialized = false;

    /**
     * 天气时钟ID
     */
    long cityId = -1;

    /**
     * 默认城市编号，即北京的编号
     */
    private String defaultCityCode = "weatherclockwidget_beijing0";

    /**
     * 加载提示
     */
    private TextView loadingText = null;

    /**
     * 天气面板
     */
    private RelativeLayout weatherPanel = null;

    /**
     * 天气图标
     */
    private ImageView weatherIcon = null;

    /**
     * 当天天气温度范围
     */
    private TextView temperatureRange = null;

    /**
     * 所在城市
     */
    private TextView cityNameView = null;

    /**
     * 箭头图标
     */
    private ImageView arrowButton = null;

    /**
     * 天气同步按钮
     */
    private ImageView refreshButton = null;

    /**
     * 时间容器
     */
    LinearLayout clockContainer = null;
    
    /**
     * Last city passed to saveCity with available set to true; it is null after init and is handed
     * to every WeatherFetchTask.
     */
    String availableCity;

    /**
     * City name last stored for this cityId; saveCity compares against it to skip rewriting an
     * unchanged city.
     */
    private String savedCity;

    /**
     * 构造函数
     *
     * @param context Context
     * @param id 组件ID
     */
    public WeatherClockView2(Context context, String id) {
        // The id arrives as the decimal string getTitle produces; null means a new widget, and
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        super(context);
        mContext = context;
        cityId = id == null ? -1 : Long.parseLong(id);
        init();
    }

    public WeatherClockView2(Context context) {
        super(context);
        mContext = context;
        // No id is given, so init assigns a fresh one from the current time.
        cityId = -1;
        init();
    }

    /**
     * 初始化操作
     *
     */
    private void init() {
        // The layout paints nothing itself; setWillNotDraw lets the framework skip onDraw, while
        // dispatchDraw still runs for the children.
        setWillNotDraw(true);
        contentView = (RelativeLayout)View.inflate(mContext,
                R.layout.weather_clock_main2, null);
        LayoutParams lp;
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        // The no_network view serves as the loading indicator; loadWeather shows it, and
        // updateWeather and restoreWeather hide it.
        loadingText = (TextView)contentView.findViewById(R.id.no_network);
        weatherPanel = (RelativeLayout)contentView.findViewById(R.id.weather_panel);
        weatherPanel.setBackgroundDrawable(LauncherUtils.getThemeDrawable(mContext, "weatherclockwidget_black", R.drawable.weatherclockwidget_black));
        weatherIcon = (ImageView)contentView.findViewById(R.id.weather_icon);
        // Every tappable part uses this view for both click and long click; onClick tells them
        // apart by id, and onLongClick forwards the press to the whole widget.
        weatherIcon.setOnClickListener(this);
        weatherIcon.setOnLongClickListener(this);
        temperatureRange = (TextView)contentView.findViewById(R.id.temperature_range);
        cityNameView = (TextView)contentView.findViewById(R.id.city_name);
        cityNameView.setOnClickListener(this);
        cityNameView.setOnLongClickListener(this);
        arrowButton = (ImageView)contentView.findViewById(R.id.arrow_button);
        arrowButton.setImageDrawable(
        		LauncherUtils.getThemeDrawable(mContext, "weatherclockwidget_arrow_selector", R.drawable.weatherclockwidget_arrow_selector));
        arrowButton.setOnClickListener(this);
        arrowButton.setOnLongClickListener(this);
        refreshButton = (ImageView)contentView.findViewById(R.id.refresh_button);
        refreshButton.setImageDrawable(
        		LauncherUtils.getThemeDrawable(mContext, "weatherclockwidget_refresh_selector", R.drawable.weatherclockwidget_refresh_selector));
        refreshButton.setOnClickListener(this);
        refreshButton.setOnLongClickListener(this);
        clockContainer = (LinearLayout)contentView.findViewById(R.id.clock_container);
        clockContainer.setOnClickListener(this);
        clockContainer.setOnLongClickListener(this);

        // Date and time digit views are looked up once here and reused by every updateClock call.
        yearThousandsImage = (ImageView)contentView.findViewById(R.id.year_thousands);
        yearHundredsImage = (ImageView)contentView.findViewById(R.id.year_hundreds);
        yearTensImage = (ImageView)contentView.findViewById(R.id.year_tens);
        yearOnesImage = (ImageView)contentView.findViewById(R.id.year_ones);
        monthTensImage = (ImageView)contentView.findViewById(R.id.month_tens);
        monthOnesImage = (ImageView)contentView.findViewById(R.id.month_ones);
        dayTensImage = (ImageView)contentView.findViewById(R.id.day_tens);
        dayOnesImage = (ImageView)contentView.findViewById(R.id.day_ones);
        weekdayImage = (ImageView)contentView.findViewById(R.id.weekday);
        pointImage = (ImageView)contentView.findViewById(R.id.point);
        dateSeparatorImage = (ImageView)contentView.findViewById(R.id.date_separator);
        timeSeparatorImage = (ImageView)contentView.findViewById(R.id.time_separator);
        hourTensImage = (ImageView)contentView.findViewById(R.id.hour_tens);
        hourOnesImage = (ImageView)contentView.findViewById(R.id.hour_ones);
        minuteTensImage = (ImageView)contentView.findViewById(R.id.minute_tens);
        minuteOnesImage = (ImageView)contentView.findViewById(R.id.minute_ones);
        noNetworkImage = (ImageView)contentView.findViewById(R.id.no_network_image);

        // These calls replace the images set just above with the theme-first lookup of
        // getWeatherDrawable, which also supplies the dot and no-network icons.
        arrowButton.setImageDrawable(getWeatherDrawable(mContext, 
				"weatherclockwidget_arrow_selector"));
        refreshButton.setImageDrawable(getWeatherDrawable(mContext, 
				"weatherclockwidget_refresh_selector"));
        pointImage.setImageDrawable(getWeatherDrawable(mContext, "weatherclockwidget_point"));
        noNetworkImage.setImageDrawable(getWeatherDrawable(mContext, "weatherclockwidget_no_network"));

        // Dithering is turned off on the panel background, as it is later on each weather icon
        // drawable.
        weatherPanel.getBackground().setDither(false);
        
        // 新增的组件，使用当前时间作为id
        if(cityId == -1) {
            // A widget added without an id takes the current time in milliseconds; that id then
            // keys its saved city and is what getTitle returns.
            long id = Calendar.getInstance().getTimeInMillis();
            cityId = id;
        }
        
        Log.v("weatherdev", "mID :" + cityId);

        // Scheduling runs before the first load and sets updateScheduled, so the click handlers do
        // not schedule again.
        scheduleNextUpdate(mContext, true);

        availableCity = null;
        // The stored city name and code for this id feed the first load; with no stored name,
        // loadWeather returns without fetching.
        savedCity = WeatherPreferences.getCityName(mContext, cityId);
        defaultCityCode = WeatherPreferences.getCityCode(mContext, cityId);
        loadWeather(mContext, availableCity, savedCity, defaultCityCode, false);

        // Receiver actions are minute ticks, clock and zone changes, the widget's own alarm action
        // that scheduleNextUpdate fires, and connectivity changes; onResume registers the same
        // set.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction("com.daldato.launcher2.weatherclockwidget.WeatherClockView.alarm");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        IntentFilter mSdReceiverFilter = new IntentFilter();
        mSdReceiverFilter.addAction("com.daldato.launcher2.weatherclockwidget.WeatherClockView.changecity");
        // A registration failure is swallowed, which leaves the widget without broadcasts until
        // onResume registers again.
        try {
            mContext.registerReceiver(mIntentReceiver, filter);
        } catch (Exception e) {

        }

        panelAnchor = (LinearLayout)contentView.findViewById(R.id.panel_anchor);
        // The flipper swaps panelAnchor between the weather content and the city panel over 200
        // ms; onClick checks isAnimating before starting a flip.
        panelController = new CardFlipper();
        panelController.setCallbackView(this);
        panelController.setDuration(200);
    }

    /**
     * 判断网络是否连通
     *
     * @param context Context
     * @return true-连接成功
     */
    public static boolean isNetworkConnected(Context context) {
        // Any one network in CONNECTED state counts as connected; with no ConnectivityManager or
        // no network info the answer is false.
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return connected;
        }

        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (null != networkInfos) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                    break;
                }
            }
        }
        return connected;
    }

    /**
     * 异步读取天气信息
     *
     * @param context Context
     * @param city 城市
     */
    final void loadWeather(Context context, String availableCity, String city, String cityCode,
            boolean forceRefresh) {
        // A null or empty city returns before the loading text is shown or any task is created.
        if ((city == null) || (city.length() == 0)) {
            return;
        }
        loadingText.setVisibility(View.VISIBLE);
        
        // The older request is cancelled, with interruption allowed, before its replacement
        // starts.
        if (weatherTask != null) {
	        	weatherTask.cancel(true);
        }
        
        // The task receives this view, both city names, the code and the force flag; forceRefresh
        // is true for taps and city changes and false for the first load in init.
        weatherTask = new WeatherFetchTask(this, context, availableCity, city, cityCode, forceRefresh);
        weatherTask.execute();
    }
    
    static WeatherInfoList queryWeather(Context context, String city) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "queryWeatherInfo");
        }
        
        return fetchRemoteWeather(context, city);
    }

    /**
     * 查询指定城市的天气服务数据并缓存
     *
     */
    private static WeatherInfoList fetchRemoteWeather(Context context, String city) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "Remote weather info query for city: " + city);
        }
        // On success, the fetch time and the list are stored under the city name; a null result
        // stores nothing, so the previous fetch time stays.
        WeatherInfoList weatherInfo =
            WeatherFetcher.fetchWeather(context, city);
        if (weatherInfo != null) {
            long d = Calendar.getInstance().getTimeInMillis();
            WeatherPreferences.setLastFetchTime(context, city, d);
            WeatherPreferences.saveWeather(context, city, weatherInfo);
        }

        return weatherInfo;
    }

    /**
     * 是否当天已更新过天气数据
     *
     * @param context Context
     * @return false-当天未更新过天气数据
     */
    static boolean isUpdatedToday(Context context, String city) {
        // A stored time of 0 means no fetch has been recorded for this city.
        long lastUpdate = WeatherPreferences.getLastFetchTime(context, city);
        if (lastUpdate == 0) {
            return false;
        }
        // Compares calendar year, month and day in the default time zone, so a fetch at 23:50 no
        // longer counts as today ten minutes later.
        Calendar lastUpdateCalendar = Calendar.getInstance();
        lastUpdateCalendar.setTimeInMillis(lastUpdate);
        Calendar currentCalendar = Calendar.getInstance();
        int year = currentCalendar.get(Calendar.YEAR);
        int month = currentCalendar.get(Calendar.MONTH);
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        if ((year == lastUpdateCalendar.get(Calendar.YEAR)) &&
                (month == lastUpdateCalendar.get(Calendar.MONTH)) &&
                (day == lastUpdateCalendar.get(Calendar.DAY_OF_MONTH))) {
            return true;
        }
        return false;
    }

    /**
     * 保存城市名称
     *
     * @param context Context
     * @param city 城市
     */
    final void saveCity(Context context, String city,String cityCode, boolean available) {
    	// Preferences are written only when the name differs from savedCity, and city must be
    	// non-null because equals is called on it; picking the same name with a different code
    	// keeps the old code.
    	if (!city.equals(savedCity)) {
	        WeatherPreferences.saveCityName(context, city, cityId);
	        WeatherPreferences.saveCityCode(context, cityCode, cityId);
	        savedCity = city;
	        defaultCityCode = cityCode;
    	}
        // availableCity changes only here; a false flag leaves the previous value.
        if (available) {
        	availableCity = city;
        }
    	
        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "Saved City = " + savedCity);
            Log.i("WeatherClockView", "Available City = " + availableCity);
        }
    }

    /**
     * 更新天气和时钟
     *
     * @param context Context
     * @param city 城市
     * @param weatherList 天气情况列表
     */
    public void updateWeather(Context context, String city,  WeatherInfoList weatherList) {
        // A null city falls back to the stored name and reloads defaultCityCode from preferences.
        if (city == null) {
        	city = WeatherPreferences.getCityName(context, cityId);
        	defaultCityCode = WeatherPreferences.getCityCode(context, cityId);
        }

        if (Log.isLoggable("WeatherClockView", Log.INFO)) {
            Log.i("WeatherClockView", "update weather info for city: " + city + ".");
        }

        // A type of 0 means there is no usable first record and selects the error branch below;
        // any non-null first record yields a type from 1 to 5.
        int weatherType = getWeatherIcon(context, weatherList);

        if (weatherType != 0) {
            // Today's range is shown as low~high; for example, low 3 and high 12 give "3~12".
            Integer todayMinTemp = weatherList.getItems()[0].getLowTemp();
            Integer todayMaxTemp = weatherList.getItems()[0].getHighTemp();
            int recordNum = weatherList.getItems().length;
            // Slots 0 to 2 hold up to three days; slot 0 is filled, but only slots 1 and 2 are
            // shown below as the two forecast cards, and an empty slot leaves its card as it was.
            Date[] bigNInfoDateArray = new Date[3];
            Drawable[] bigNInfoDrawableArray = new Drawable[3];
            String[] bigNInfoTempArray = new String[3];
            String[] bigNInfoTempHi = new String[3];
            for (int i = 0; i < recordNum && i < 3; i++) {
                WeatherRecord weatherRecord = weatherList.getItems()[i];
                int weatherType_other = getDayIcon(context, weatherRecord);
                if (weatherType_other != 0) {
                    bigNInfoDateArray[i] = weatherRecord.getDate();
                    bigNInfoDrawableArray[i] = getWeatherIconDrawable(context, 
                    		weatherType_other);
                    bigNInfoTempArray[i] = String.valueOf(weatherRecord.getLowTemp());
                    bigNInfoTempHi[i] = String.valueOf(weatherRecord.getHighTemp());
                }
            }

            weatherIcon.setVisibility(View.VISIBLE);
            // Today's type selects the large image weatherclockwidget_weatger_bg<type>, while
            // forecast days use weatherclockwidget_w<type>.
            weatherIcon.setImageDrawable(getWeatherBackground(context, weatherType));
            if (weatherIcon.getDrawable() != null) {
                weatherIcon.getDrawable().setDither(false);
            }
            contentView.findViewById(R.id.temperature_range_background).setVisibility(View.VISIBLE);
            temperatureRange.setText(todayMinTemp.toString() + "~" + todayMaxTemp.toString());
            
            boolean isChinese;
            // Only the locale's country is tested: CN or TW shows the city name as stored, and any
            // other country shows the capitalized English name from CityDatabase.
            String curLanguage = getResources().getConfiguration().locale.getCountry();
            if (curLanguage.contains("CN") || curLanguage.contains("TW")) {
            	isChinese = true;
            } else {
            	isChinese = false;
            }

            cityNameView.setText(isChinese ? city : 
            	LauncherUtils.capitalize(CityDatabase.findEnglishName(city)));

            Calendar cal = Calendar.getInstance();

            // Card 2 shows the record at index 1, with its weekday text, icon, low and high
            // values, and is made visible only when that slot was filled.
            if (bigNInfoDateArray != null && bigNInfoDateArray[1] != null) {
                contentView.findViewById(R.id.weather_big2).setVisibility(View.VISIBLE);
                cal.setTime(bigNInfoDateArray[1]);
                ((TextView)contentView.findViewById(R.id.weekday_text2)).setText(getWeekdayTextId(
                        context, cal.get(Calendar.DAY_OF_WEEK)));
                ((ImageView)contentView.findViewById(R.id.weather_big_icon2)).setImageDrawable(bigNInfoDrawableArray[1]);
                if (((ImageView)contentView.findViewById(R.id.weather_big_icon2)).getDrawable() != null) {
                    ((ImageView)contentView.findViewById(R.id.weather_big_icon2)).getDrawable().setDither(false);
                }
                ((TextView)contentView.findViewById(R.id.big_weather_content2)).setText(bigNInfoTempArray[1]);
                ((TextView)contentView.findViewById(R.id.big_weather_contentHi2)).setText(bigNInfoTempHi[1]);
            }
            // Card 3 does the same for index 2, so a list with only two records leaves card 3
            // untouched.
            if (bigNInfoDateArray != null && bigNInfoDateArray[2] != null) {
                if (ServerEnvironment.debugEnabled)
                    Log.v("weatherdev", "small 2 is ok");
                contentView.findViewById(R.id.weather_big3).setVisibility(View.VISIBLE);
                cal.setTime(bigNInfoDateArray[2]);

                ((TextView)contentView.findViewById(R.id.weekday_text3)).setText(getWeekdayTextId(
                        context, cal.get(Calendar.DAY_OF_WEEK)));
                ((ImageView)contentView.findViewById(R.id.weather_big_icon3)).setImageDrawable(bigNInfoDrawableArray[2]);
                if (((ImageView)contentView.findViewById(R.id.weather_big_icon3)).getDrawable() != null) {
                    ((ImageView)contentView.findViewById(R.id.weather_big_icon3)).getDrawable().setDither(false);
                }
                ((TextView)contentView.findViewById(R.id.big_weather_content3)).setText(bigNInfoTempArray[2]);
                ((TextView)contentView.findViewById(R.id.big_weather_contentHi3)).setText(bigNInfoTempHi[2]);
            }
            // A successful render hides the error text and the no-network image that the else
            // branch shows.
            contentView.findViewById(R.id.weather_error).setVisibility(View.GONE);
            contentView.findViewById(R.id.no_network_image).setVisibility(View.GONE);

        } else {
            // With no usable record, today's image and both forecast cards are hidden and the
            // error views are shown.
            contentView.findViewById(R.id.temperature_range_background).setVisibility(View.GONE);
            weatherIcon.setVisibility(View.GONE);
            contentView.findViewById(R.id.weather_big2).setVisibility(View.GONE);
            contentView.findViewById(R.id.weather_big3).setVisibility(View.GONE);

            contentView.findViewById(R.id.weather_error).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.no_network_image).setVisibility(View.VISIBLE);
        }

        // In both branches the loading text is hidden and the panel shown; the clock is then
        // redrawn without animation.
        loadingText.setVisibility(View.INVISIBLE);
        weatherPanel.setVisibility(View.VISIBLE);
        updateClock(context, null, false);
    }

    /**
     * 数字时钟
     *
     * @param context Context
     * @param time 当前时间
     * @param isPeriodical 是否周期性时间更新
     */
    void updateClock(Context context, Time time, boolean isPeriodical) {
        // A passed Time object is only reused as storage, because setToNow always overwrites it.
        if (time == null) {
            time = new Time();
        }
        time.setToNow();

        // Hour and minute come from Time, while the date fields come from a separate Calendar read
        // taken moments later.
        int hour = time.hour;
        int minute = time.minute;

        // 年
        Date dateTimeObject = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTimeObject);
        int year = cal.get(Calendar.YEAR);
        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "year is :" + year);
        }

        // Each year digit is split out by division and remainder: a four-digit year abcd yields a,
        // b, c and d, each drawn as weatherclockwidget_m<digit>.
        yearThousandsImage.setImageDrawable(getDateDigitDrawable(context, year / 1000));
        yearHundredsImage.setImageDrawable(getDateDigitDrawable(context, (year / 100) % 10));
        yearTensImage.setImageDrawable(getDateDigitDrawable(context, (year / 10) % 10));
        yearOnesImage.setImageDrawable(getDateDigitDrawable(context, year % 10));

        // 月
        int month = cal.get(Calendar.MONTH) + 1;
        // Calendar months start at 0, hence the +1 above; September gives 9, drawn as tens 0 and
        // ones 9.
        monthTensImage.setImageDrawable(getDateDigitDrawable(context, month / 10));
        monthOnesImage.setImageDrawable(getDateDigitDrawable(context, month % 10));
        // 日
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Day 27 gives tens 2 and ones 7, and days below 10 show a leading 0 image.
        dayTensImage.setImageDrawable(getDateDigitDrawable(context, day / 10));
        dayOnesImage.setImageDrawable(getDateDigitDrawable(context, day % 10));
        // 周
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and picks weatherclockwidget_zhou1 to
        // zhou7.
        weekdayImage.setImageDrawable(getWeekdayDrawable(context, weekDay));
        weekdayImage.setVisibility(View.VISIBLE);
        pointImage.setVisibility(View.VISIBLE);
        dateSeparatorImage.setVisibility(View.VISIBLE);
        timeSeparatorImage.setVisibility(View.VISIBLE);
              
    	    // A periodic update while the launcher is in the foreground rotates the clock by -90
    	    // degrees over 300 ms and hands the hour and minute to ClockAnimationListener instead
    	    // of setting digits here; otherwise the digits change at once. A null
    	    // Launcher.instance takes the direct path.
    	    if (isPeriodical && Launcher.instance != null && Launcher.instance.isForeground()) {
    	        Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(0, 
    	        		-90, clockContainer.getWidth() / 2, clockContainer.getHeight(), 0, false);
    	        rotateAnimation.setDuration(300);
    	        rotateAnimation.setAnimationListener(new ClockAnimationListener(this, context, 
    	        		hour, minute));
    	        clockContainer.startAnimation(rotateAnimation);
    	    } else {
    	    	setTimeDigits(context, hour, minute);
    	    }
    }

	public void setTimeDigits(Context context, int hour, int minute) {
		// The 12- or 24-hour choice is read from the system setting on every call.
		boolean is24Hour = DateFormat.is24HourFormat(context);
        // 时分
        if (!is24Hour) {
            ImageView amPmImage = (ImageView)contentView.findViewById(R.id.am_pm);
            amPmImage.setVisibility(View.VISIBLE);
            int amPmRes;
            // Hours 0 to 11 get the AM image, and hours 12 to 23 get the PM image.
            if (hour < 12) {
                amPmRes = R.drawable.weatherclockwidget_am;
            } else {
                amPmRes = R.drawable.weatherclockwidget_pm;
            }

            amPmImage.setImageResource(amPmRes);

            // Only hours above 12 are reduced, so 15 shows as 03 and 12 stays 12.
            if (hour > 12) {
                hour = hour - 12;
            }
        } else {
            ImageView amPmImage = (ImageView)contentView.findViewById(R.id.am_pm);
            amPmImage.setVisibility(View.GONE);
        }

        // Time digits use the weatherclockwidget_num<digit> images, a separate set from the date's
        // m<digit> images; 9:05 is drawn as 0, 9, 0, 5.
        hourTensImage.setImageDrawable(getNumberDrawable(context, hour / 10));
        hourOnesImage.setImageDrawable(getNumberDrawable(context, hour % 10));
        minuteTensImage.setImageDrawable(getNumberDrawable(context, minute / 10));
        minuteOnesImage.setImageDrawable(getNumberDrawable(context, minute % 10));
	}

    /**
     * 获得天气
     */
    private static int getWeatherIcon(Context context, WeatherInfoList list) {
        // An absent or empty list gives 0, which updateWeather treats as no weather.
        if (list == null || list.getItems().length == 0) {
            return 0;
        }
        WeatherRecord weatherRecord = list.getItems()[0];
        return getDayIcon(context, weatherRecord);
    }

    /**
     * 获得天气
     *
     * @param context Context
     * @param weatherRecord 天气记录
     * @return 天气类型值，参见R.drawable.weatherclockwidget_*
     */
    private static int getDayIcon(Context context, WeatherRecord weatherRecord) {
        // Keywords are tested against the summary in a fixed order, and the first match wins:
        // thunder gives 3, overcast or cloudy 2, wind or gale 5, then the sunny group and rain,
        // with 4 as the default. A summary with both a thunder word and a rain word therefore gets
        // 3.
        if (weatherRecord == null) {
            return 0;
        }
        String condition = weatherRecord.getCondition();
        String weatherText = weatherRecord.getSummary();

        if (weatherText.contains(getStringResource(context, R.string.local_weather_day_thunder))) {
            return 3;
        } else if (weatherText.contains(getStringResource(context, R.string.local_weather_day_overcast)) ||
                weatherText.contains(getStringResource(context, R.string.local_weather_day_cloudy))) {
            return 2;
        } else if (weatherText.contains(getStringResource(context, R.string.local_weather_day_wind)) ||
                weatherText.contains(getStringResource(context, R.string.local_weather_day_gale))) {
            return 5;
        } else if (weatherText.contains(getStringResource(context, R.string.local_weather_day_sunny)) ||
                weatherText.contains(getStringResource(context, R.string.local_weather_day_fair)) ||
                weatherText.contains(getStringResource(context, R.string.local_weather_day_clear)) ||
                weatherText.contains(getStringResource(context, R.string.local_weather_day_mostly_sunny)) ||
                weatherText.contains(getStringResource(context, R.string.local_weather_day_partly_sunny))) {
            // In the sunny group, a condition holding any digit from 4 to 9 switches the type to
            // 5; a condition of "3-4" gives 5, and "1-2" gives 1.
            return hasDigitAboveThree(condition) ? 5 : 1;
        } else if (weatherText.contains(getStringResource(context, R.string.local_weather_day_rain))) {
            // Rain uses the same digit test and gives 5 or 4.
            return hasDigitAboveThree(condition) ? 5 : 4;
        }
        return 4;
    }

    /**
     * 判断字符串中是否含有大于"3"的数字
     *
     * @param str 字符串
     * @return true-大于"3"的数字
     */
    private static boolean hasDigitAboveThree(String str) {
        // Digits are tested one at a time and other characters are skipped, so "10" gives false
        // while "5" or "2-4" gives true; the string must be non-null.
        boolean flag = false;
        int length = str.length();
        char ch;
        for (int i = 0; i < length; i++) {
            ch = str.charAt(i);
            if (ch >= '0' && ch <= '9') {
                int num = Integer.parseInt(String.valueOf(ch));
                if (num > 3) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    private static int getWeekdayTextId(Context context, int weekday) {
        // Builds the key weatherclockwidget_week<1..7> from DAY_OF_WEEK; the result is 0 when no
        // such string exists.
        return getStringId(context, "weatherclockwidget_week" + weekday);
    }

    /**
     * 获取天气图表图片
     *
     * @param context Context
     * @param type 天气类型值
     * @return 图片
     */
    private static Drawable getWeatherIconDrawable(Context context, int type) {
        // Forecast icon name; type 3, for example, gives weatherclockwidget_w3.
        return getWeatherDrawable(context, "weatherclockwidget_w" + type);
    }

    /**
     * 获取天气背景图
     *
     * @param context Context
     * @param type 天气类型值
     * @return 图片
     */
    private static Drawable getWeatherBackground(Context context, int type) {
        // Type 2 gives weatherclockwidget_weatger_bg2, and the resource must be named exactly as
        // spelled here.
        return getWeatherDrawable(context, "weatherclockwidget_weatger_bg" + type);
    }

    /**
     * 获取数字图片
     *
     * @param context Context
     * @param num 数字
     * @return 图片
     */
    private static Drawable getNumberDrawable(Context context, int num) {
        // Large time digit, for example 7 gives weatherclockwidget_num7.
        return getWeatherDrawable(context, "weatherclockwidget_num" + num);
    }

    /**
     * 获取日期数字图片
     *
     * @param context Context
     * @param num 数字
     * @return 图片
     */
    private static Drawable getDateDigitDrawable(Context context, int num) {
        // Small date digit, for example 0 gives weatherclockwidget_m0.
        return getWeatherDrawable(context, "weatherclockwidget_m" + num);
    }

    /**
     * 星期图片
     *
     * @param context Context
     * @param weekday 星期
     * @return 图片
     */
    private static Drawable getWeekdayDrawable(Context context, int weekday) {
        return getWeatherDrawable(context, "weatherclockwidget_zhou" + weekday);
    }

    private static Drawable getLocalDrawable (Context context, String drawableName) {
    	// A name missing from the app gives identifier 0, and getDrawable then throws
    	// Resources.NotFoundException, so every name that reaches this method must exist locally.
    	int identifier = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return context.getResources().getDrawable(identifier);
    }

    private static Drawable getPackageDrawable (Context context, String drawableName) {
     // Looks the name up in the current theme package and returns it when found; a missing name or
     // any exception, such as the package not being installed, ends in null, so getWeatherDrawable
     // falls back to local resources.
     try {
	          Context themeContext = context.createPackageContext(ThemeState.themePackage, 
	        		  Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
	          int identifier = themeContext.getResources().getIdentifier(drawableName,
	                  "drawable", ThemeState.themePackage);
	          if (identifier != 0) {
	        	  return themeContext.getResources().getDrawable(identifier);
	          } else {            
	              //获得当前的android版本
	              int Build_VERSION = Build.VERSION.SDK_INT;
	              ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	              if (Build_VERSION >= 8) {
	                  am.killBackgroundProcesses(ThemeState.themePackage);
	              } else {
	                  am.restartPackage(ThemeState.themePackage);
	              }
	          }
         } catch (Exception e) {
         }
		return null;
     }
    
    private static Drawable getWeatherDrawable (Context context, String drawableName) {
        // Theme first, then local, so a theme that provides the name wins.
        Drawable d = getPackageDrawable(context, drawableName);
        if (d == null) {
        	d =  getLocalDrawable(context, drawableName);
        }
        return d;
    }

    /**
     * 获取字符串ID
     *
     * @param context Context
     * @param key Key
     * @return ID
     */
    private static int getStringId(Context context, String key) {
        String thisPackage = context.getPackageName();
        // Resolves a string key in this app's package to its id, or 0 when no such key exists.
        int id = context.getResources().getIdentifier(key, "string", thisPackage);
        return id;
    }

    /**
     * 获得字符串
     *
     * @param context Context
     * @param id ID
     * @return 字符串
     */
    private static String getStringResource(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * 显示天气信息
     *
     * @param context Context
     * @param city 城市
     */
    final void restoreWeather(Context context, String city) {
        if (Log.isLoggable("WeatherClockView", Log.INFO)) {
            Log.i("WeatherClockView", "restore weather info to city: " + city + ".");
        }

        // Only visibility changes here: the loading text is hidden and the panel shown, and any
        // weather rendered earlier stays as it was.
        contentView.findViewById(R.id.no_network).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.weather_panel).setVisibility(View.VISIBLE);
    }
    
    /**
     * Time of the last clock tap that opened a clock app; taps within 1400 ms of it are ignored.
     */
    private long lastClickTime = 0;

    /**
     * 天气视图响应事件：点击左右响应三个部分，刷新和一个城市框
     */
    @Override
    public void onClick(View view) {
    	StatManager.reportWidget(11);
        Intent intent = new Intent();
        // The switch falls through in two places: refresh_button runs into weather_icon, and
        // city_login_close runs into default.
        switch (view.getId()) {
            case R.id.city_name:
            case R.id.arrow_button: {
            	// A flip starts only when none is running; a fresh city panel is inflated, and the
            	// flipper then swaps panelAnchor from contentView to it.
            	if (!panelController.isAnimating()) {
	                // Show the city panel
	                showCityPanel();
	                panelController.setViews(panelAnchor, cityPanel, contentView);
	                panelController.flipToFront();
            	}
            	hideKeyboard();
                break;
            }
            case R.id.refresh_button: {
            	// Refresh first redraws the clock with the rotate animation, then falls through to
            	// the weather reload below.
            	updateClock(mContext, null, true);
            }
            case R.id.weather_icon: {
                // An offline tap only shows a toast; online, the city is re-read from preferences
                // and reloaded with force set, and the schedule check does nothing because init
                // already set updateScheduled.
                if (!isNetworkConnected(mContext)) {
                	ToastUtil.showToastResource(mContext, R.string.toast_text, Toast.LENGTH_SHORT);
                } else {
                	String city = WeatherPreferences.getCityName(mContext, cityId);
                	String cityCode = WeatherPreferences.getCityCode(mContext, cityId);
                    loadWeather(mContext, availableCity, city, cityCode, true);
                    if (!updateScheduled) {
                        scheduleNextUpdate(mContext, false);
                    }            
                }
                break;
            }
            
			case R.id.clock_container:
				try {
					// Taps within 1400 ms of the last launch are ignored, and exceptions from
					// startActivity, such as no matching activity, are swallowed.
					if (System.currentTimeMillis() - lastClickTime > 1400) {
						lastClickTime = System.currentTimeMillis();
						mContext.startActivity(createAlarmIntent());
					}
				} catch (Exception e) {
				}
				break;
                
            // Each preset city passes this widget's cityId, a fixed code and the localized name to
            // onCityQueryResult, which reloads the weather and flips the panel back.
            case R.id.city_login_beijing:
                selectedCityName = mContext.getResources().getString(
                        R.string.local_weather_city_beijing);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_beijing0";

                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;
            case R.id.city_login_shanghai:
                selectedCityName = mContext.getResources().getString(
                        R.string.local_weather_city_shanghai);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_shanghai1";

                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;
            case R.id.city_login_guangzhou:
                selectedCityName = mContext.getResources().getString(
                        R.string.local_weather_city_guangzhou);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_guangzhou2";

                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;
            case R.id.city_login_shenzhen:
                selectedCityName = mContext.getResources().getString(
                        R.string.local_weather_city_shenzhen);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_shenzhen3";
                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;
            case R.id.city_login_chengdu:
                selectedCityName = mContext.getResources().getString(
                        R.string.local_weather_city_chengdu);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_chengdu4";
                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;
            case R.id.city_login_tianjin:
                selectedCityName = mContext.getResources().getString(R.string.local_weather_city_tianjin);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_tianjin10";
                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;
            case R.id.city_login_chongqing:
                selectedCityName = mContext.getResources().getString(R.string.local_weather_city_chongqing);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_chongqing5";
                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;

            case R.id.city_login_hangzhou:
                selectedCityName = mContext.getResources().getString(R.string.local_weather_city_hangzhou);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_hangzhou7";
                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;
            case R.id.city_login_nanjing:
                selectedCityName = mContext.getResources().getString(R.string.local_weather_city_nanjing);
                selectedCityId = cityId;
                selectedCityCode = "weatherclockwidget_nanjing8";
                onCityQueryResult(selectedCityId, selectedCityCode, selectedCityName);
                break;
            case R.id.city_login_close: {
                // Close flips the panel back only when no animation is running.
                if (panelController != null && !panelController.isAnimating()) {
                    panelController.flipToBack();
                    hideKeyboard();
                }
            }
            default:
                break;
        }
    }

    /** 创建启动系统时钟应用程序的Intent
     * @return 时钟应用的Intent
     */
    private Intent createAlarmIntent() {
        // Tries a fixed list of explicit clock activity components in order and returns the first
        // one the package manager resolves; if none resolve, the intent still names the last
        // candidate, so startActivity throws and onClick swallows the exception.
        PackageManager pm = mContext.getPackageManager();
        // 打开定制时钟
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.daldato.clock", "com.daldato.clock.AlarmPanelActivity"));
        // With an explicit component set, the query returns a non-empty list only when that
        // component is installed.
        List<ResolveInfo> ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开Android闹钟
        intent.setComponent(new ComponentName("com.android.deskclock",
                "com.android.deskclock.AlarmClock"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开htc的Clock
        intent.setComponent(new ComponentName("com.htc.android.worldclock",
                "com.htc.android.worldclock.WorldClockTabControl"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开Blur
        intent.setComponent(new ComponentName("com.motorola.blur.alarmclock",
                "com.motorola.blur.alarmclock.AlarmClock"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开android alarmclock
        intent.setComponent(new ComponentName("com.android.alarmclock", "com.android.alarmclock.AlarmClock"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开三星时钟
        intent.setComponent(new ComponentName("com.sec.android.app.clockpackage",
                "com.sec.android.app.clockpackage.ClockPackage"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开digitalaria时钟
        intent.setComponent(new ComponentName("com.digitalaria.clock",
                "com.digitalaria.clock.MainActivity"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开中兴时钟
        intent.setComponent(new ComponentName("zte.com.cn.alarmclock",
                "zte.com.cn.alarmclock.AlarmClock"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开名为Clock的时钟
        intent.setComponent(new ComponentName("com.android.clock", "com.android.clock.Clock"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开Google时钟
        intent.setComponent(new ComponentName("com.google.android.deskclock",
                "com.android.deskclock.DeskClock"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }
        // 打开lenovo
        intent.setComponent(new ComponentName("com.lenovomobile.deskclock",
                "com.lenovomobile.clock.Clock"));
        ri = pm.queryIntentActivities(intent, 0);
        if (ri != null && ri.size() > 0) {
            return intent;
        }

        return intent;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        ((Activity)mContext).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The keyboard is hidden twice, through the window's soft-input mode and directly against
        // this view's window token; both rely on mContext being an Activity.
        InputMethodManager manager = (InputMethodManager)mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * 显示地区选择菜单
     */
    private void showCityPanel() {
        // Each call inflates a new city panel and adds it, hidden, to contentView; the nine preset
        // entries and the close button all report to onClick.
        cityPanel = (LinearLayout)((Activity)mContext).getLayoutInflater().inflate(
                R.layout.citylist2, null);
        citySearchPanel = (CitySearchPanel)cityPanel.findViewById(R.id.city_search_panel);
        cityTable = (TableLayout)cityPanel.findViewById(R.id.city_list_table);
        emptyCityView = (TextView)cityPanel.findViewById(R.id.empty_cities_text);
        cityList = (ListView)cityPanel.findViewById(R.id.city_list_view);
        cityPanelCloseButton = (TextView)cityPanel.findViewById(R.id.city_login_close);
        citySearchPanel.setAnchorView(this);
        // The search panel is given this view and the widget id used to match later results.
        citySearchPanel.setCityId(cityId);

        beijingView = (TextView)cityPanel.findViewById(R.id.city_login_beijing);
        shanghaiView = (TextView)cityPanel.findViewById(R.id.city_login_shanghai);
        guangzhouView = (TextView)cityPanel.findViewById(R.id.city_login_guangzhou);
        shenzhenView = (TextView)cityPanel.findViewById(R.id.city_login_shenzhen);
        chengduView = (TextView)cityPanel.findViewById(R.id.city_login_chengdu);
        tianjinView = (TextView)cityPanel.findViewById(R.id.city_login_tianjin);
        chongqingView = (TextView)cityPanel.findViewById(R.id.city_login_chongqing);
        hangzhouView = (TextView)cityPanel.findViewById(R.id.city_login_hangzhou);
        nanjingView = (TextView)cityPanel.findViewById(R.id.city_login_nanjing);

        beijingView.setOnClickListener(this);
        shanghaiView.setOnClickListener(this);
        guangzhouView.setOnClickListener(this);
        shenzhenView.setOnClickListener(this);
        chengduView.setOnClickListener(this);
        tianjinView.setOnClickListener(this);
        chongqingView.setOnClickListener(this);
        hangzhouView.setOnClickListener(this);
        nanjingView.setOnClickListener(this);

        cityPanelCloseButton.setOnClickListener(this);
        // setupViews hands the search panel the table, list and empty-text views it works with.
        citySearchPanel.setupViews(cityTable, cityList, emptyCityView);
        // The panel starts GONE, and the flipper brings it in; a click on the panel background
        // also reaches onClick, where the default case ignores it.
        cityPanel.setVisibility(View.GONE);
        cityPanel.setOnClickListener(this);
        contentView.addView(cityPanel);
    }

    /**
     * 处理城市查询结果，如果查询到合法的城市名，则查询天气并更新天气的界面显示
     *
     * @param resultName 城市名
     */
    public void onCityQueryResult(long id, String cityCode, String resultName) {
        // Offline, nothing is loaded and a toast shows, but the panel still flips back; a result
        // tagged with another widget's id returns early and leaves this panel open, and a null
        // name skips loading but still flips back.
        if (isNetworkConnected(mContext)) {
        	if (id != cityId) {
        		return;
        	}
        	
            if (resultName != null) {
            	loadWeather(mContext, availableCity, resultName, cityCode,true);
                if (!updateScheduled) {
                    scheduleNextUpdate(mContext, false);
                }
            }
        } else {
            Toast.makeText(mContext.getApplicationContext(), R.string.toast_text,
                    Toast.LENGTH_SHORT).show();
        }

        if (panelController != null) {
            panelController.flipToBack();
            // The animating flag is cleared right after the flip-back starts, so a following click
            // is not blocked by the isAnimating check.
            panelController.setAnimating(false);
            hideKeyboard();
        }
    }


    /**
     * 释放城市列表
     */
    public void releaseCityPanel() {
        // Detaches the panel and drops the references showCityPanel set; the search panel,
        // empty-text and close-button fields keep their values.
        contentView.removeView(cityPanel);
        cityPanel = null;
        cityTable = null;
        cityList = null;
        beijingView = null;
        shanghaiView = null;
        guangzhouView = null;
        shenzhenView = null;
        chengduView = null;
        tianjinView = null;
        chongqingView = null;
        hangzhouView = null;
        nanjingView = null;
    }



    @Override
    public boolean onLongClick(View v) {
        // A long press on any child is raised as a long click on the whole widget, so the host
        // sees the widget itself pressed.
        return performLongClick();
    }

    /**
     * Created once per view; the same receiver is registered in init and onResume and unregistered
     * in onPause and onAttach.
     */
    private final BroadcastReceiver mIntentReceiver = new UpdateReceiver(this);

    /**
     * 安排下一次的更新任务
     *
     * @param context Context
     */
    final void scheduleNextUpdate(Context context, boolean force) {
        // Set before anything else, so the flag is true even if the alarm call below fails.
        updateScheduled = true;

        // 计算下一次更新的时间：约6小时后，对齐到整6点，再加上天气服务器刷新的时间
        Time nextUpdateTime = new Time();
        // The target is about six hours ahead, snapped down to a 0, 6, 12 or 18 o'clock boundary,
        // then moved ten minutes past it; at 14:25 the sum is 20:15, the hour drops to 18, and the
        // result is 18:10.
        nextUpdateTime.set(System.currentTimeMillis() + UPDATE_PERIOD - UPDATE_THRESHOLD);
        nextUpdateTime.hour -= (nextUpdateTime.hour % 6);
        nextUpdateTime.minute = 0;
        nextUpdateTime.second = 0;

        long millis = nextUpdateTime.toMillis(false);
        long nextUpdate = millis + UPDATE_THRESHOLD;
        long currentTimeMillis = System.currentTimeMillis();
        // 更新间隔至少需要30分钟
        long nowToUpdate = nextUpdate - currentTimeMillis;
        // An alarm less than 30 minutes away is pushed to now plus 30 minutes: at 12:05 the
        // snapped time is 12:10, only five minutes off, so the alarm is set for 12:35.
        if (nowToUpdate < UPDATE_INTERVAL) {
            if (ServerEnvironment.debugEnabled) {
                Log.i("WeatherClockView", "Calculated next update too early, " +
                        "throttling for a few minutes");
            }
            nextUpdate = currentTimeMillis + UPDATE_INTERVAL;
        }

        // Minutes until the alarm, used only in the log line.
        long nextUpdateCountDown = (nextUpdate - currentTimeMillis) / (1 * 60 * 1000);
        if (Log.isLoggable("WeatherClockView", Log.INFO)) {
            Log.i("WeatherClockView", "Requesting next update at " + nextUpdate
                    + ", in " + nextUpdateCountDown + " min");
        }

        // 设定更新任务
        // 创建广播
        Intent intent = new Intent("com.daldato.launcher2.weatherclockwidget.WeatherClockView.alarm");
        // Request code 0 and the same action make every widget produce an equal PendingIntent, so
        // each set replaces the earlier alarm instead of adding another.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
        // 绑定广播和时间
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP:wake up device
        am.set(AlarmManager.RTC_WAKEUP, nextUpdate, pending);

        // Converted to a Calendar only for the debug log.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nextUpdate);
        if (ServerEnvironment.debugEnabled) {
            Log.v("WeatherClockView", "register alarm!!nextUpdate " + cal.getTime().toString());
        }
    }

    /**
     * 返回组件的尺寸信息
     *
     * @return 组件尺寸
     */
    @Override
    public int[] getPositions() {
        return new int[] {
                4, 2
        };
    }

    /**
     * 返回ITEM ID
     *
     * @return 返回ITEM ID
     */
    @Override
    public int getItemId() {
        return 11;
    }

    @Override
    public String getTitle() {
        // The decimal id serves as the title, the same string the (Context, String) constructor
        // parses back.
        return Long.toString(cityId);
    }

    @Override
    public void setEditable(boolean editable, View view) {

    }

    public boolean isItemSelected() {
        return true;
    }

    @Override
    public void bindItem(AppWidgetItem item) {

    }

    @Override
    public void onAttach() {
        // Unregisters the receiver and removes this id's saved city; the removal also runs when
        // unregistering throws, for example because the receiver was not registered.
        try {
            mContext.unregisterReceiver(mIntentReceiver);
            WeatherPreferences.removeCity(mContext, cityId);
        } catch (Exception e) {
            WeatherPreferences.removeCity(mContext, cityId);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed here.
        try {
            mContext.unregisterReceiver(mIntentReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "onAwake");
        }
        // Re-registers the same five actions as init, then redraws the clock with the periodic
        // flag, so a resume in the foreground animates.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction("com.daldato.launcher2.weatherclockwidget.WeatherClockView.alarm");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mIntentReceiver, filter);

        // 刷新时钟显示
        updateClock(mContext, null, true);
    }

    /**
     * 天气更新最小间隔，半小时
     */
    private static final long UPDATE_INTERVAL = 1000 * 60 * 30L;
    /**
     * 天气刷新的时间，更新时间设为每天0:10、6:10、12:10、18:10
     */
    private static final long UPDATE_THRESHOLD = 1000 * 60 * 10L;
    /**
     * 定时更新周期，6小时
     */
    private static final long UPDATE_PERIOD = 1000 * 60 * 60 * 6L;

    /**
     * 不在前台时，取消未结束的时钟动画并直接刷新时钟
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // In the background, a rotation still running is cleared and the clock redrawn; because
        // the launcher is not in the foreground, updateClock then sets the digits directly and
        // starts no new animation.
        if (!Launcher.instance.isForeground()) {
            Animation animation = clockContainer.getAnimation();
            if (animation != null) {
                if (!animation.hasEnded()) {
                    clockContainer.clearAnimation();
                    updateClock(mContext, null, true);
                }
            }
        }
        super.dispatchDraw(canvas);
    }

}
