/*
 * Implements a launcher home-screen widget that draws a flip-style digital clock over a themed
 * weather card, with a city picker that slides in over the card. Construction inflates the layout,
 * resolves which package supplies themed drawables and colors, starts an asynchronous weather
 * query for the saved city, registers a receiver for time, alarm and connectivity broadcasts, and
 * sets an alarm for the next refresh. Weather results land in currentWeather. updateWeatherInfo
 * turns them into forecast arrays, and rebuildBackground paints those, with header text and time
 * decorations, into one cached bitmap that dispatchDraw centers behind the child views. A minute
 * change with flip enabled sets flipStates so that each draw pass advances one digit's slide,
 * cascading from minute ones toward hour tens. The AppWidgetCallback methods onPause, onResume,
 * onAttach and onDestroy register or drop the receiver, remove stored city data and free the
 * cached bitmap.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxwidgethost.AppWidgetCallback;
import com.daldato.launcher2.dxwidgethost.AppWidgetItem;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.weatherclockwidget.webservice.WeatherFetcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherClockView extends RelativeLayout
        implements View.OnClickListener, View.OnLongClickListener, AppWidgetCallback {
    /**
     * Per-digit animation states held in flipStates: NO_STATE means idle, ANIM_START tells
     * animateFlip to set up the slide on the next draw, and ANIM_RUNNING means the slide is in
     * progress.
     */
    private static int NO_STATE = -1;
    private static int ANIM_START = 1;
    private static int ANIM_RUNNING = 2;

    /**
     * Serves as this widget's identity: preferences for city name, code and theme are keyed by it,
     * onCitySelected only reacts to a matching id, and getTitle returns it. -1 means unset, and
     * init replaces it with the current time in milliseconds.
     */
    long cityId = -1L;
    private String savedCity;

    /**
     * Weather most recently loaded or fetched. A null value or empty items make
     * getCurrentWeatherIcon return 0, which selects the error views and the plain background.
     */
    WeatherInfoList currentWeather;
    /**
     * Static, so every instance shares these hit areas; init overwrites all four edges with
     * density-scaled values, so these literals only hold until the first instance is built.
     */
    private static final Rect refreshRect = new Rect(22, 200, 120, 220);
    private static final Rect calendarRect = new Rect(120, 200, 250, 220);
    private String themePackage;
    private String lastThemePackage;
    /**
     * Code of the city to query; init replaces it with the stored code for cityId.
     */
    private String cityCode = "weatherclockwidget_beijing0";
    /**
     * The single in-flight query; starting a new one cancels this task first.
     */
    private WeatherQueryTask queryTask;

    Launcher launcher;

    private View mView = null;
    private TextView loadingText = null;
    private RelativeLayout weatherPanel = null;
    private ImageView arrowButton = null;
    private ImageView refreshButton = null;
    private RelativeLayout cityLayout = null;
    private View timeLayout = null;
    private Paint mPaint = new Paint();
    /**
     * Set true by scheduleNextUpdate; init calls that, so the later checks in onClick and
     * onCitySelected find it already set.
     */
    private boolean nextUpdateScheduled;

    /**
     * Indices follow the inline order: 0 minute ones, 1 minute tens, 2 hour ones, 3 hour tens.
     * dispatchDraw advances only the lowest index that is not NO_STATE, so at most one digit
     * slides at a time.
     */
    private int[] flipStates = { /* minute_ones, minute_tens, hour_ones, hour_tens */
    NO_STATE, NO_STATE, NO_STATE, NO_STATE };
    /**
     * Wall-clock start of each digit's slide, read by animateFlip to compute its progress.
     */
    private long[] flipStartTimes = new long[4];
    /**
     * Both hold {hour, minute} in display form, which is 12-hour when the system is not 24-hour.
     * previousTime is only set when a flip begins, and dispatchDraw compares the two to decide
     * whether the next digit also flips.
     */
    private int[] previousTime = null;
    private int[] currentTime = null;
    /**
     * flipOffset is the current slide distance in pixels and flipScale the pixels per millisecond;
     * flipHeight and flipWidth are the digit size captured when the slide started.
     */
    private int flipOffset = 0;
    private float flipScale = 0.0f;
    private int flipHeight = 0;
    private int flipWidth = 0;

    private ImageView weatherIcon;
    private ImageView colonImage;
    private ImageView hourTensImage;
    private ImageView hourOnesImage;
    private ImageView minuteTensImage;
    private ImageView minuteOnesImage;
    private ImageView hourTensFlipImage;
    private ImageView hourOnesFlipImage;
    private ImageView minuteTensFlipImage;
    private ImageView minuteOnesFlipImage;
    private ImageView noNetworkImage;

    private LinearLayout cityPanel;
    private CardFlipper slidePanel;
    private CitySearchPanel searchPanel;

    private TableLayout cityTable;
    private TextView cityEmptyText;
    private ListView cityList;
    private TextView cancelText;
    private TextView cityLabel1;
    private TextView cityLabel2;
    private TextView cityLabel3;
    private TextView cityLabel4;
    private TextView cityLabel5;
    private TextView cityLabel6;
    private TextView cityLabel7;
    private TextView cityLabel8;
    private TextView cityLabel9;

    /**
     * False while a flip chain is running; dispatchDraw keeps advancing the animation while this
     * is false, even if the widget is off screen.
     */
    private boolean animationIdle = true;

    /**
     * City whose weather was last confirmed available; saveCity sets it when isAvailable is true,
     * and onPause and reloadWeather use it as the key for cached weather.
     */
    String availableCity;
    boolean refreshing = false;
    /**
     * Display name for the header; updateWeatherInfo localizes it, and drawHeaderText fills it
     * when it is empty.
     */
    String cityName = null;
    /**
     * Filled by the fixed city labels in onClick just before onCitySelected is called with the
     * same values.
     */
    private long pendingCityId;
    private String pendingCityName;
    private String pendingCityCode;
    /**
     * A single receiver instance built with this view; init, onPause, onResume and onAttach
     * register and unregister it.
     */
    private final BroadcastReceiver mIntentReceiver = new TimeTickReceiver(this);

    /**
     * topFontColor colors the forecast row, bottomFontColor the header row, and fontColor the
     * loading and error text views; updateFontColors refreshes all three.
     */
    private int topFontColor;
    private int bottomFontColor;
    private int fontColor;

    /**
     * Temperatures for the header; when both are 0, drawHeaderText omits the temperature part.
     */
    private int todayHigh = 0;
    private int todayLow = 0;
    /**
     * Three slots, with index 0 for today. drawForecast only paints slots 1 and 2, and a slot
     * stays null when that day is missing.
     */
    private Date[] forecastDates = null;
    private Drawable[] forecastIcons = null;
    private String[] forecastHighs = null;
    private String[] forecastLows = null;
    /**
     * Set by setDisplayTime in 12-hour mode and read by rebuildBackground to choose the AM or PM
     * drawable.
     */
    private boolean isAm = false;
    /**
     * Time of the last clock launch from the time area, used for a 1400 ms debounce.
     */
    private long lastClickTime = 0;

    /**
     * Written by the panel open and close paths: true after closing, false after opening.
     */
    private boolean panelClosed = true;

    /**
     * Composite of the card background, forecast, header and time decorations, built by
     * rebuildBackground and drawn by dispatchDraw; null or recycled means it must be rebuilt.
     */
    private Bitmap backgroundBitmap = null;

    /**
     * Parses cityId as a decimal long. A null string leaves the id at -1 so that init assigns a
     * new one, while a non-numeric string throws NumberFormatException.
     */
    public WeatherClockView(Launcher laucher, String cityId) {
        super(laucher);

        this.launcher = laucher;
        this.cityId = cityId == null ? -1 : Long.parseLong(cityId);
        init();
    }

    /**
     * Creates a widget without a stored id; init assigns one from the current time.
     */
    public WeatherClockView(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        cityId = -1;
        init();
    }

    /**
     * Order matters here. The id is settled before resolveThemePackage and the preference reads
     * use it, the layout is inflated before any findViewById or themed drawable assignment, and
     * loadingText exists before startWeatherQuery shows it.
     */
    private void init() {
        // Only suppresses onDraw; dispatchDraw, which paints the cached bitmap and drives the flip
        // animation, still runs for this ViewGroup.
        setWillNotDraw(true);
        // A new widget takes its creation time in milliseconds as its id.
        if (cityId == -1) {
            cityId = Calendar.getInstance().getTimeInMillis();
        }

        resolveThemePackage();

        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "init()33  CURRENT_WEATHER_THEME_PACKAGE = "
                    + ThemeState.themeAuthor);
        }

        // The inflated root is cast to LinearLayout, so the layout's root must be one.
        mView = (LinearLayout) View.inflate(launcher, R.layout.widget_weather_clock, null);
        setOnClickListener(this);
        weatherIcon = (ImageView) mView.findViewById(R.id.weather_iconbackground);
        // Binds the flip overlays and the city area; this must run before animateFlip can
        // reference the overlays.
        tensFlipPlaceholder();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.addView(mView, layoutParams);
        loadingText = (TextView) mView.findViewById(R.id.weather_loading);
        weatherPanel = (RelativeLayout) mView.findViewById(R.id.weather_panel);
        arrowButton = (ImageView) mView.findViewById(R.id.weather_city_btn);
        // The arrow, refresh and time areas all route clicks to onClick and long clicks to the
        // whole widget.
        arrowButton.setOnClickListener(this);
        arrowButton.setOnLongClickListener(this);
        refreshButton = (ImageView) mView.findViewById(R.id.weather_refresh_btn);
        refreshButton.setOnClickListener(this);
        refreshButton.setOnLongClickListener(this);
        timeLayout = (LinearLayout) mView.findViewById(R.id.time_layout);
        timeLayout.setOnClickListener(this);
        timeLayout.setOnLongClickListener(this);
        colonImage = (ImageView) mView.findViewById(R.id.colon_image);
        hourTensImage = (ImageView) mView.findViewById(R.id.hour_tens_image);
        hourOnesImage = (ImageView) mView.findViewById(R.id.hour_ones_image);
        minuteTensImage = (ImageView) mView.findViewById(R.id.minute_tens_image);
        minuteOnesImage = (ImageView) mView.findViewById(R.id.minute_ones_image);

        noNetworkImage = (ImageView) mView.findViewById(R.id.weather_no_network);
        // Weather id 0 selects the plain card background until weather arrives.
        weatherPanel.setBackgroundDrawable(getBackgroundDrawable(launcher, 0));
        arrowButton.setImageDrawable(loadThemeDrawable(launcher, "weatherclockwidget_arrow_selector"));
        refreshButton.setImageDrawable(loadThemeDrawable(launcher, "weatherclockwidget_refresh_selector"));
        colonImage.setImageDrawable(loadThemeDrawable(launcher, "weatherclockwidget_point"));
        noNetworkImage.setImageDrawable(loadThemeDrawable(launcher, "weatherclockwidget_no_network"));
        weatherPanel.getBackground().setDither(false);
        updateFontColors(launcher);

        // Requests the first refresh alarm, which also sets nextUpdateScheduled.
        scheduleNextUpdate(launcher, true);
        availableCity = null;
        // Reads the stored name and code for this id. With no stored name, startWeatherQuery
        // returns without querying or showing the loading text.
        savedCity = WeatherPreferences.getCityName(launcher, cityId);
        cityCode = WeatherPreferences.getCityCode(launcher, cityId);

        // availableCity is still null here, so the query starts from the saved city only.
        startWeatherQuery(launcher, availableCity, savedCity, cityCode, false);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction("com.daldato.launcher2.weatherclockwidget.WeatherClockView.alarm");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        IntentFilter changecityfilter = new IntentFilter();
        changecityfilter.addAction("com.daldato.launcher2.weatherclockwidget.WeatherClockView.changecity");
        // Any registration failure is swallowed so that construction still completes.
        try {
            launcher.registerReceiver(mIntentReceiver, filter);
        } catch (Exception ex) {
            // No-Op
        }
        // Sets a 200 ms card-to-panel flip; the flipper receives this view for its callbacks.
        slidePanel = new CardFlipper();
        slidePanel.setCallbackView(this);
        slidePanel.setDuration(200);

        // Layout values are written for 240 dpi; for example, at 320 dpi headerTop becomes 240 and
        // btnRight becomes 333.
        int headerTop = scaleToDensity(180);
        int btnBottom = scaleToDensity(240);
        int btnRight = scaleToDensity(250);
        int leftMargin = scaleToDensity(120);
        // At 240 dpi the refresh area spans x 20 to 120 and the calendar area x 120 to 250, both
        // covering y 180 to 240. Because Rect.contains excludes the right edge, x 120 falls in the
        // calendar area.
        calendarRect.top = headerTop;
        calendarRect.bottom = btnBottom;
        calendarRect.left = leftMargin;
        calendarRect.right = btnRight;
        refreshRect.top = headerTop;
        refreshRect.bottom = btnBottom;
        refreshRect.left = scaleToDensity(20);
        refreshRect.right = leftMargin;
    }

    /**
     * Binds the four flip overlay images and wires the city area for clicks and long clicks.
     */
    private void tensFlipPlaceholder() {
        hourTensFlipImage = (ImageView) mView.findViewById(R.id.hour_tens_flip);
        hourOnesFlipImage = (ImageView) mView.findViewById(R.id.hour_ones_flip);
        minuteTensFlipImage = (ImageView) mView.findViewById(R.id.minute_tens_flip);
        minuteOnesFlipImage = (ImageView) mView.findViewById(R.id.minute_ones_flip);
        cityLayout = (RelativeLayout) mView.findViewById(R.id.weather_loc_layout);

        cityLayout.setOnClickListener(this);
        cityLayout.setOnLongClickListener(this);

    }

    /**
     * Converts a 240-dpi design value to this screen's density, truncating the result; for
     * example, 20 at 160 dpi gives 13.
     */
    private int scaleToDensity(int value) {
        return (int) (value * IconUtilities.getDensityDpi(getContext()) / 240f);
    }

    /**
     * Among installed activities that answer the skin action, picks the package whose "dx-skin"
     * preferences hold the largest "time". Entries without a time (-1) are ignored, and replacing
     * the current pick needs a strictly larger value, so the earliest of equal times wins. Returns
     * null when no package qualifies.
     */
    private String findWeatherSkinPackage() {
        String pkgStr = null;
        Intent intent = new Intent();
        intent.setAction("com.daldato.dxhome.plugin.weather_skin_action");
        List<ResolveInfo> packages = launcher.getPackageManager().queryIntentActivities(intent, 0);

        int count = packages.size();
        long maxTime = -1;
        long[] times = new long[count];
        for (int i = 0; i < count; i++) {
            times[i] = -1;
            ResolveInfo broadcastPackage = packages.get(i);
            String pkgName = broadcastPackage.activityInfo.packageName;
            // Reads the other package's preferences through its own context; a package that
            // vanished between the query and this point is skipped.
            try {
                Context packageContext = launcher.createPackageContext(pkgName,
                        Context.CONTEXT_IGNORE_SECURITY);
                SharedPreferences pref = packageContext.getSharedPreferences("dx-skin",
                        Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
                if (pref != null) {
                    long time = pref.getLong("time", -1);
                    if (time != -1 && maxTime < time) {
                        pkgStr = pkgName;
                        maxTime = time;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

        }

        return pkgStr;
    }

    /**
     * Returns true as soon as any reported network is CONNECTED; a missing service or network list
     * counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mgr == null) {
            return false;
        }
        NetworkInfo[] info = mgr.getAllNetworkInfo();

        if (info == null) {
            return false;
        }

        for (int i = 0; i < info.length; i++) {
            NetworkInfo.State state = info[i].getState();

            if (state == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the newest query runs, because any earlier task is cancelled before the new one starts.
     * A null or empty city name makes this a no-op, so loadingText stays as it was.
     */
    private void startWeatherQuery(Context context, String available, String savedCity,
            String cityCode, boolean force) {
        if (savedCity == null || savedCity.length() == 0) {
            return;
        }
        loadingText.setVisibility(View.VISIBLE);
        if (queryTask != null) {
            queryTask.cancel(true);
        }
        queryTask = new WeatherQueryTask(this, context, available, savedCity, cityCode, force);
        queryTask.execute();
    }

    /**
     * Always goes to the network; the cache checks are separate helpers.
     */
    static WeatherInfoList queryWeatherInfo(Context context, String city) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "queryWeatherInfo");
        }

        return fetchRemoteWeather(context, city);
    }

    /**
     * On success, stamps the fetch time and stores the weather under the city name, which
     * isCachedWeatherFresh and loadWeather later read. A null result leaves any earlier cache
     * intact.
     */
    private static WeatherInfoList fetchRemoteWeather(Context context, String city) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "Remote weather info query for city: " + city);
        }

        WeatherInfoList weatherInfo = WeatherFetcher.fetchWeather(context, city);
        if (weatherInfo != null) {
            WeatherPreferences.setLastFetchTime(context, city, Calendar.getInstance()
                    .getTimeInMillis());
            WeatherPreferences.saveWeather(context, city, weatherInfo);
        }
        return weatherInfo;
    }

    /**
     * Fresh means fetched on the same calendar day and no more than 6 hours ago. For example, a
     * fetch at 08:00 checked at 13:30 is 5.5 h old and fresh, while at 14:30 it is stale. A fetch
     * at 23:00 checked at 00:30 is stale because the day changed.
     */
    private static boolean isCachedWeatherFresh(Context context, String city) {
        long lastFetch = WeatherPreferences.getLastFetchTime(context, city);
        // A stored time of 0 is treated as never fetched.
        if (lastFetch == 0) {
            return false;
        }
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastFetch);

        Calendar now = Calendar.getInstance();

        if (now.get(Calendar.YEAR) != lastCalendar.get(Calendar.YEAR) ||
                now.get(Calendar.MONTH) != lastCalendar.get(Calendar.MONTH) ||
                now.get(Calendar.DATE) != lastCalendar.get(Calendar.DATE)) {
            return false;
        }

        // 21,600,000 ms, which still fits in an int.
        final int possibleFetchDifference = 1000 * 60 * 60 * 6; // 6 hours
        long timeDifference = now.getTime().getTime() - lastFetch;
        if (timeDifference > possibleFetchDifference) {
            return false;
        }

        return true;
    }

    /**
     * Same-day check without the 6-hour limit, so an early-morning fetch still counts late at
     * night.
     */
    static boolean isCachedWeatherToday(Context context, String city) {
        long lastFetch = WeatherPreferences.getLastFetchTime(context, city);
        if (lastFetch == 0) {
            return false;
        }
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastFetch);

        Calendar now = Calendar.getInstance();

        if (now.get(Calendar.YEAR) != lastCalendar.get(Calendar.YEAR) ||
                now.get(Calendar.MONTH) != lastCalendar.get(Calendar.MONTH) ||
                now.get(Calendar.DATE) != lastCalendar.get(Calendar.DATE)) {
            return false;
        }

        return true;
    }

    /**
     * Writes name and code only when the name differs from savedCity, so a new code under an
     * unchanged name is not stored. isAvailable additionally records the city as availableCity.
     */
    void saveCity(Context context, String city, String cityCode, boolean isAvailable) {
        if (!city.equals(savedCity)) {
            WeatherPreferences.saveCityName(context, city, cityId);
            WeatherPreferences.saveCityCode(context, cityCode, cityId);
            savedCity = city;
            this.cityCode = cityCode;
        }
        if (isAvailable) {
            availableCity = city;
        }

        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "Saved City = " + savedCity);
            Log.i("WeatherClockView", "Available City = " + availableCity);
        }
    }

    /**
     * Whether this view is on the launcher's current screen.
     */
    public boolean isOnCurrentScreen() {
        // Without a workspace the widget counts as off screen, which also disables the flip
        // animation.
        if (Launcher.workspace == null) {
            return false;
        }

        // Compares the workspace index of the direct parent with the current screen.
        View parent = (View) this.getParent();
        int currentScreen = Launcher.workspace.indexOfScreen(parent);
        return currentScreen == Launcher.workspace.getCurrentScreen();
    }

    /**
     * Update the weather information shown for the given city.
     */
    public void updateWeatherInfo(Context context, String city) {
        // A null city falls back to the stored name and also reloads cityCode.
        if (city == null) {
            city = WeatherPreferences.getCityName(context, cityId);
            cityCode = WeatherPreferences.getCityCode(context, cityId);
        }
        if (Log.isLoggable("WeatherClockView", Log.INFO)) {
            Log.i("WeatherClockView", "update weather info for city: " + city + ".");
        }

        /* Update forecast. */
        int weatherIconId = getCurrentWeatherIcon(context, currentWeather);
        // The forecast arrays are recreated on each call so that days from an earlier result never
        // survive. todayHigh and todayLow reset to 0, which hides the header temperatures when no
        // weather is loaded.
        forecastDates = new Date[3];
        forecastIcons = new Drawable[3];
        forecastHighs = new String[3];
        forecastLows = new String[3];
        todayHigh = 0;
        todayLow = 0;
        String systemCountry = getResources().getConfiguration().locale.getCountry();

        // Locales whose country contains CN or TW show the stored name unchanged; other locales
        // look up an English name in CityDatabase and capitalize it.
        boolean isChineseCity = systemCountry.contains("CN") || systemCountry.contains("TW");
        cityName = isChineseCity ? city : LauncherUtils.capitalize(CityDatabase
                .findEnglishName(city));

        // 0 means no weather or no items, so the error and no-network views replace the weather
        // icon.
        if (weatherIconId == 0) {
            mView.findViewById(R.id.weather_iconbackground).setVisibility(View.GONE);
            mView.findViewById(R.id.weather_txt_error).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.weather_no_network).setVisibility(View.VISIBLE);
            updateFontColors(launcher);
        } else {
            Integer iLow = currentWeather.getItems()[0].getLowTemp();
            Integer iHigh = currentWeather.getItems()[0].getHighTemp();
            todayHigh = iLow;
            todayLow = iHigh;

            int daylength = currentWeather.getItems().length;
            // 3 day weather
            int forcastSize = daylength < 3 ? daylength : 3;
            // Copies at most three days. A 5-day list fills slots 0 to 2; a 2-day list fills slots
            // 0 and 1 and leaves slot 2 null, so drawForecast skips the third day.
            for (int d = 0; d < forcastSize; d++) {
                WeatherRecord day = currentWeather.getItems()[d];
                int forecastIconId = getForecastWeatherIcon(context, day);
                // Only a null day yields icon 0, and such a day leaves its slot null.
                if (forecastIconId == 0) {
                    continue;
                }
                forecastDates[d] = day.getDate();
                forecastIcons[d] = getWeatherIcon(context, forecastIconId);
                forecastHighs[d] = String.valueOf(day.getLowTemp());
                forecastLows[d] = String.valueOf(day.getHighTemp());
            }
            mView.findViewById(R.id.weather_iconbackground).setVisibility(View.VISIBLE);
            updateFontColors(launcher);
            mView.findViewById(R.id.weather_txt_error).setVisibility(View.GONE);
            mView.findViewById(R.id.weather_no_network).setVisibility(View.GONE);
        }
        // Repaints the cached bitmap with the new forecast and header; updateTime below rebuilds
        // it again after setting the digits.
        rebuildBackground();

        loadingText.setVisibility(View.INVISIBLE);
        weatherPanel.setVisibility(View.VISIBLE);

        updateTime(context, null, false);
        // The panel's own background is cleared after it is shown, so the card comes only from the
        // cached bitmap drawn in dispatchDraw.
        weatherPanel.setBackgroundDrawable(null);
    }

    /**
     * Draws the forecast icons, weekdays and temperatures of the next two days.
     */
    private void drawForecast(Context context, Canvas c) {
        // Lays items out left to right by advancing horizontal_pos: icon, weekday label, range
        // text, then the degree icon, with 10 dp after the second day. Slot 0, today, is not drawn
        // here.
        int horizontal_pos = 0;

        Resources r = getResources();
        Calendar forecastDay = Calendar.getInstance();

        mPaint.setTextSize(IconUtilities.dipToPx(12));
        mPaint.setColor(topFontColor);
        mPaint.setAntiAlias(true);

        int dateWidth = (int) (mPaint.measureText(getWeekdayName(context, forecastDay.get(Calendar.DAY_OF_WEEK), 1) +
                "11~11") + IconUtilities.dipToPx(70));
        dateWidth = dateWidth * 2;

        // Second day
        if (forecastDates != null && forecastDates[1] != null) {
            // The calendar is set to the forecast date only to read its weekday; a missing icon
            // falls back to the built-in placeholder drawable.
            forecastDay.setTime(forecastDates[1]);
            if (forecastIcons[1] == null) {
                forecastIcons[1] = r.getDrawable(R.drawable.weatherclockwidget_noset);
            }
            // Icon tops sit at y 0 and text baselines at 16 dp, relative to the translation set by
            // rebuildBackground.
            Bitmap forcastIcon = LauncherUtils.drawableToBitmap(forecastIcons[1]);
            c.drawBitmap(forcastIcon, horizontal_pos, 0, mPaint);
            horizontal_pos = horizontal_pos + forcastIcon.getWidth();

            c.drawText(getWeekdayName(context, forecastDay.get(Calendar.DAY_OF_WEEK), 1),
                    horizontal_pos, IconUtilities.dipToPx(16), mPaint);

            horizontal_pos += mPaint.measureText(getWeekdayName(context, forecastDay.get(Calendar.DAY_OF_WEEK), 1)) + IconUtilities.dipToPx(2);
            c.drawText(forecastHighs[1] + "~" + forecastLows[1], horizontal_pos, IconUtilities.dipToPx(16), mPaint);
            horizontal_pos += mPaint.measureText(forecastHighs[1] + "~" + forecastLows[1]);
            // draw and set ℃ drawable
            Bitmap c_ico = LauncherUtils.drawableToBitmap(loadThemeDrawable(context, "weatherclockwidget_o"));
            // Falls back to the built-in bitmap when the themed drawable cannot be converted.
            if (c_ico == null) {
                c_ico = BitmapFactory.decodeResource(r, R.drawable.weatherclockwidget_o);
            }
            c.drawBitmap(c_ico, horizontal_pos, IconUtilities.dipToPx(4), mPaint);
            horizontal_pos += c_ico.getWidth() + IconUtilities.dipToPx(10);
        }
        // Third day
        if (forecastDates != null && forecastDates[2] != null) {
            forecastDay.setTime(forecastDates[2]);
            if (forecastIcons[2] == null) {
                forecastIcons[2] = r.getDrawable(R.drawable.weatherclockwidget_noset);
            }
            Bitmap forcastIcon = LauncherUtils.drawableToBitmap(forecastIcons[2]);
            c.drawBitmap(forcastIcon, horizontal_pos, 0, mPaint);
            // The third day adds 5 dp between icon and weekday, unlike the second. In a
            // Chinese-language locale its label is the nextday2 string.
            horizontal_pos = horizontal_pos + forcastIcon.getWidth() + IconUtilities.dipToPx(5);
            c.drawText(getWeekdayName(context, forecastDay.get(Calendar.DAY_OF_WEEK), 2),
                    horizontal_pos, IconUtilities.dipToPx(16), mPaint);
            horizontal_pos += mPaint.measureText(getWeekdayName(context, forecastDay.get(Calendar.DAY_OF_WEEK), 2)) + IconUtilities.dipToPx(2);
            c.drawText(forecastHighs[2] + "~" + forecastLows[2], horizontal_pos, IconUtilities.dipToPx(16), mPaint);
            horizontal_pos += mPaint.measureText(forecastHighs[2] + "~" + forecastLows[2]);
            // draw and set ℃ drawable
            Bitmap c_ico = LauncherUtils.drawableToBitmap(loadThemeDrawable(context, "weatherclockwidget_o"));
            if (c_ico == null) {
                c_ico = BitmapFactory.decodeResource(r, R.drawable.weatherclockwidget_o);
            }
            c.drawBitmap(c_ico, horizontal_pos, IconUtilities.dipToPx(4), mPaint);
            horizontal_pos += c_ico.getWidth();
        }
    }

    /**
     * Any time already in t is ignored because t is always set to now. Each call rebuilds the
     * cached bitmap, so the AM/PM mark and the header follow the clock.
     */
    void updateTime(Context context, Time t, boolean flip) {
        Time time = t;
        if (t == null) {
            time = new Time();
        }
        time.setToNow();
        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;

        // flip is passed through unchanged; outside the test environment, only callers passing
        // true can start the slide animation.
        this.setDisplayTime(context, hour, minute, flip);
        rebuildBackground();
        colonImage.setVisibility(VISIBLE);

        timeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The animation runs only when the workspace exists, is active and shows this widget's screen.
     */
    private boolean shouldAnimateFlip() {
        return Launcher.workspace != null && launcher.isWorkspaceActive()
                && isOnCurrentScreen();
    }

    /**
     * Converts to 12-hour form when the system is not 24-hour: 15 becomes 3 with isAm false, 9
     * stays 9 with isAm true, and hours 0 and 12 are left as they are. Digits are split with /10
     * and %10, so 3:07 shows 0, 3, 0, 7.
     */
    public void setDisplayTime(Context context, int hour, int minute, boolean flip) {
        if (!DateFormat.is24HourFormat(context)) {
            if (hour < 12) {
                isAm = true;
            } else {
                isAm = false;
            }

            if (hour > 12) {
                hour = hour - 12;
            }
        }
        // The test environment forces a flip on every call, even when flip is false or the widget
        // is off screen, and updates currentTime in place.
        if (ServerEnvironment.testEnvironment && currentTime != null) {
            previousTime = new int[]{
                    currentTime[0], currentTime[1]
            };
            currentTime[0] = hour;
            currentTime[1] = minute;
            animationIdle = false;
            flipStates[0] = ANIM_START;// 强制打开动画
        } else if (currentTime != null && shouldAnimateFlip() && flip) {
            // A flip needs an earlier time to compare against, so the very first call always takes
            // the direct path below.
            previousTime = new int[]{
                    currentTime[0], currentTime[1]
            };
            currentTime = new int[]{
                    hour, minute
            };
            animationIdle = false;
            flipStates[0] = ANIM_START;// 强制打开动画
        } else {
            // Direct path: the digits change immediately, without animation.
            hourTensImage.setImageDrawable(getNumberDrawable(context, hour / 10));
            hourOnesImage.setImageDrawable(getNumberDrawable(context, hour % 10));
            minuteTensImage.setImageDrawable(getNumberDrawable(context, minute / 10));
            minuteOnesImage.setImageDrawable(getNumberDrawable(context, minute % 10));
            currentTime = new int[]{
                    hour, minute
            };
        }
    }

    /**
     * Uses the first item as today's weather; null or empty input returns 0.
     */
    private static int getCurrentWeatherIcon(Context context, WeatherInfoList weatherInfo) {
        int weatherIconId = 0;
        /* Get an icon for the weatherInfo. */
        if (weatherInfo != null && weatherInfo.getItems().length != 0) {
            weatherIconId = getForecastWeatherIcon(context, weatherInfo.getItems()[0]);
        }
        return weatherIconId;
    }

    /**
     * Maps a day to an icon id from 1 to 5 by matching its summary against localized strings,
     * first match winning in the order smoke, clear or sunny, rain or shower, the cloudy group,
     * haze, and otherwise 4. For the cloudy group and haze, a condition containing any digit from
     * 5 to 9 switches the id to 5. Returns 0 only for a null day.
     */
    private static int getForecastWeatherIcon(Context context, WeatherRecord day) {
        int weatherIconId = 0;
        String condition = null;
        if (day == null) {
            return weatherIconId;
        }
        condition = day.getCondition();
        String summary = day.getSummary();
        if (summary.contains(getStringById(context, R.string.weather_smoke))) {
            weatherIconId = 3;
        } else if (summary.contains(getStringById(context, R.string.weather_clear))
                || summary.contains(getStringById(context, R.string.weather_sunny))) {
            weatherIconId = 2;
        } else if (summary.contains(getStringById(context, R.string.weather_rain))
                || summary.contains(getStringById(context, R.string.weather_shower))) {
            weatherIconId = 5;
        } else if (summary.contains(getStringById(context, R.string.weather_cloudy))
                || summary.contains(getStringById(context, R.string.weather_dark))
                || summary.contains(getStringById(context, R.string.weather_drift))
                || summary.contains(getStringById(context, R.string.weather_dust))
                || summary.contains(getStringById(context, R.string.weather_sand))) {
            // For example, a cloudy summary with condition "7" gives 5, while "34" gives 1,
            // because each digit is tested on its own.
            if (hasDigitAtLeastFive(condition)) {
                weatherIconId = 5;
            } else {
                weatherIconId = 1;
            }
        } else if (summary.contains(getStringById(context, R.string.weather_haze))) {
            if (hasDigitAtLeastFive(condition)) {
                weatherIconId = 5;
            } else {
                weatherIconId = 4;
            }
        } else {
            /* Unrecognized summary: use the default icon. */
            weatherIconId = 4;
        }
        return weatherIconId;
    }

    /**
     * Scans for any single Latin digit of 5 or more and stops at the first one found; "12" gives
     * false, "105" gives true.
     */
    private static boolean hasDigitAtLeastFive(String str) {
        boolean digitAtLeastFive = false;
        int len = str.length();

        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            /* Just in case... make sure we're in the Latin digits range. */
            if (c >= '0' && c <= '9') {
                int digit = Integer.parseInt(String.valueOf(c));
                if (digit >= 5) {
                    digitAtLeastFive = true;
                    break;
                }
            }
        }

        return digitAtLeastFive;
    }

    /**
     * Builds "weatherclockwidget_week" plus the Calendar DAY_OF_WEEK value (1 for Sunday through 7
     * for Saturday) and resolves it in this app's string resources.
     */
    private static int getWeekdayStringId(Context context, int day) {
        String weekDay = "weatherclockwidget_week" + day;
        return getStringResourceId(context, weekDay);
    }

    /**
     * In a Chinese-language locale the forecast uses relative-day strings chosen by i (1 for the
     * second day, 2 for the third) instead of the weekday name.
     */
    private static String getWeekdayName(Context context, int day, int i) {
        String sysLanage = Locale.getDefault().getLanguage();
        if (sysLanage.equals(Locale.CHINESE.getLanguage())) {
            return context.getString(getStringResourceId(context, "weatherclockwidget_nextday" + i));
        }
        return context.getString(getWeekdayStringId(context, day));
    }

    /**
     * Resolves "weatherclockwidget_w" plus the id through the theme; for example, id 5 loads
     * weatherclockwidget_w5.
     */
    private Drawable getWeatherIcon(Context context, int weatherId) {
        String weatId = "weatherclockwidget_w" + weatherId;
        return loadThemeDrawable(context, weatId);
    }

    /**
     * Digit drawables are named weatherclockwidget_num0 through num9, so callers must pass a
     * single digit.
     */
    private Drawable getNumberDrawable(Context context, int number) {
        String number_num = "weatherclockwidget_num" + number;
        return loadThemeDrawable(context, number_num);
    }

    /**
     * Id 0 maps to the unsuffixed "weatherclockwidget_black"; any other id is appended to that
     * name.
     */
    private Drawable getBackgroundDrawable(Context context, int weatherId) {
        Drawable d = loadThemeDrawable(context, "weatherclockwidget_black"
                + (weatherId == 0 ? "" : weatherId));
        return d;
    }

    /**
     * Looks the name up in this app's resources; an unknown name gives id 0, and getDrawable then
     * throws Resources.NotFoundException.
     */
    private static Drawable loadDrawableByName(Context context, String drawableName) {
        int id = context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
        return context.getResources().getDrawable(id);
    }

    private static int getColorByName(Context context, String colorName) {
        int id = context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        return context.getResources().getColor(id);
    }

    /**
     * Load the given drawable from the current theme package if any, and fallback to the widget's
     * built-in resources if necessary.
     *
     * @return loaded drawable
     */
    private Drawable loadThemeDrawable(Context context, String name) {
        // The theme lookup returns null when there is no theme package, the name is missing or
        // anything fails, and that triggers the built-in lookup.
        Drawable drawable = loadThemeDrawableFromPackage(context, name);
        if (drawable == null) {
            drawable = loadDrawableByName(context, name);
        }
        return drawable;
    }

    /**
     * Load the given color from the current theme package if any, and fallback to the widget's
     * built-in resources if necessary.
     *
     * @return loaded color
     */
    private int loadThemeColor(Context context, String name) {
        int color = loadThemeColorFromPackage(context, name);
        // 0 doubles as "not found", so a theme color whose value is 0 falls back to the built-in
        // color.
        if (color == 0) {
            color = getColorByName(context, name);
        }
        return color;
    }

    /**
     * Creates a package context on every call; the name must exist among the theme package's
     * drawable resources to be used.
     */
    private Drawable loadThemeDrawableFromPackage(Context context, String name) {
        if (themePackage == null) {
            return null;
        }
        try {
            Context packageContext = context.createPackageContext(themePackage,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            int id = packageContext.getResources().getIdentifier(name, "drawable", themePackage);
            if (id != 0) {
                return packageContext.getResources().getDrawable(id);
            }
        } catch (Exception e) {
        }

        return null;
    }

    private int loadThemeColorFromPackage(Context context, String name) {
        if (themePackage == null) {
            return 0;
        }

        try {
            Context packageContext = context.createPackageContext(themePackage,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            int id = packageContext.getResources().getIdentifier(name, "color", themePackage);
            if (id != 0) {
                return packageContext.getResources().getColor(id);
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Returns 0 when no string of that name exists.
     */
    private static int getStringResourceId(Context context, String name) {
        String package_name = context.getPackageName();
        int id = context.getResources().getIdentifier(name, "string", package_name);
        return id;
    }

    private static String getStringById(Context context, int id) {
        return context.getResources().getString(id);
    }

    private long lastLocationClickTime = 0;

    @Override
    public void onClick(View v) {
        // Every click on the widget or its children is reported with the same value before
        // dispatching.
        StatManager.reportWidget(11);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.weather_city_btn:
            case R.id.weather_city_btn_val:
                toggleCityPanel();
                break;
            // Closes only when no flip is running, hiding the keyboard at the same time.
            case R.id.weather_cancel:

                if (slidePanel != null && !slidePanel.isAnimating()) {

                    slidePanel.flipToBack();
                    hideSoftKeyboard();
                    panelClosed = true;
                }
                break;
            // Each fixed city label sets the pending fields with this widget's own id and a fixed
            // code, so onCitySelected always accepts them.
            case R.id.weather_loc_base_city:
                pendingCityName = launcher.getResources().getString(R.string.weather_base_city);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_beijing0";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            case R.id.weather_loc_city_01:
                pendingCityName = launcher.getResources().getString(R.string.weather_city_01);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_shanghai1";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            case R.id.weather_loc_city_02:
                pendingCityName = launcher.getResources().getString(R.string.weather_city_02);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_guangzhou2";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            case R.id.weather_loc_city_03:
                pendingCityName = launcher.getResources().getString(R.string.weather_city_03);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_shenzhen3";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            case R.id.weather_loc_city_04:
                pendingCityName = launcher.getResources().getString(R.string.weather_city_04);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_chengdu4";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            case R.id.weather_loc_city_05:
                pendingCityName = launcher.getResources().getString(R.string.weather_city_05);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_chongqing5";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            case R.id.weather_loc_city_06:
                pendingCityName = launcher.getResources().getString(R.string.weather_city_06);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_tianjin10";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            case R.id.weather_loc_city_07:
                pendingCityName = launcher.getResources().getString(R.string.weather_city_07);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_hangzhou7";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            case R.id.weather_loc_city_08:
                pendingCityName = launcher.getResources().getString(R.string.weather_city_08);
                pendingCityId = cityId;
                pendingCityCode = "weatherclockwidget_nanjing8";
                onCitySelected(pendingCityId, pendingCityCode, pendingCityName);
                break;
            // The city area and the refresh button first redraw the clock, then fall through to
            // the same refresh as the text refresh button.
            case R.id.weather_loc_layout:
            case R.id.weather_refresh_btn:
                updateTime(launcher, null, false);
                // fall through
            case R.id.weather_refresh_btn_val:
                // An offline refresh only shows a toast; no query starts and no alarm is
                // scheduled.
                if (!isNetworkAvailable(launcher)) {
                    ToastUtil.showToastResource(launcher, R.string.data_connection_only,
                            Toast.LENGTH_SHORT);
                    return;
                }
                // Reads name and code from preferences rather than fields, so it refreshes
                // whatever was last saved for this id, forcing a network query.
                String city = WeatherPreferences.getCityName(launcher, cityId);
                String code = WeatherPreferences.getCityCode(launcher, cityId);
                startWeatherQuery(launcher, availableCity, city, code, true);
                if (!nextUpdateScheduled) {
                    scheduleNextUpdate(launcher, false);
                }
                break;
            case R.id.time_layout:
                try {
                    // Ignores taps within 1400 ms of the last launch; any failure to start the
                    // clock activity is swallowed.
                    if (System.currentTimeMillis() - lastClickTime > 1400) {
                        lastClickTime = System.currentTimeMillis();
                        launcher.startActivity(buildClockIntent());

                    }

                } catch (Exception e) {
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds a new panel and flips to it only when no flip is running; the keyboard is hidden and
     * panelClosed cleared even when a flip is in progress.
     */
    private void toggleCityPanel() {
        if (!slidePanel.isAnimating()) {
            createCityPanel();
            slidePanel.setViews(mView, cityPanel, this);
            slidePanel.flipToFront();
        }
        hideSoftKeyboard();
        panelClosed = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // refreshRect toggles the city panel, and calendarRect opens a calendar at most once every
        // 2500 ms. The event always continues to the normal handling, so the click listener still
        // fires.
        if (refreshRect.contains((int) me.getX(), (int) me.getY())) {
            toggleCityPanel();
        } else if (calendarRect.contains((int) me.getX(), (int) me.getY())
                && (lastLocationClickTime == 0 || (lastLocationClickTime > 0 && ((System
                .currentTimeMillis() - lastLocationClickTime) >= 2500)))) {
            Intent intent = buildCalendarIntent();
            if (intent != null) {
                getContext().startActivity(intent);
            }
            // The debounce timestamp advances even when no calendar activity was found.
            lastLocationClickTime = System.currentTimeMillis();
        }
        return super.onTouchEvent(me);
    }

    /**
     * Tries a fixed list of calendar components in order and returns the first one that resolves
     * to an activity, or null when none does. The same Intent object is reused for each try.
     */
    private Intent buildCalendarIntent() {
        Intent intent = null;
        PackageManager pm = launcher.getPackageManager();
        Intent testIntent = new Intent();
        testIntent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
        List<ResolveInfo> result = pm.queryIntentActivities(testIntent, 0);
        if (result != null && result.size() > 0) {
            intent = testIntent;
        } else {
            testIntent.setComponent(new ComponentName("com.htc.calendar", "com.htc.calendar.LaunchActivity"));
            result = pm.queryIntentActivities(testIntent, 0);
            if (result != null && result.size() > 0) {
                intent = testIntent;
            } else {
                testIntent.setComponent(new ComponentName("com.yulong.android.calendar", "com.yulong.android.calendar.LaunchActivity"));
                result = pm.queryIntentActivities(testIntent, 0);
                if (result != null && result.size() > 0) {
                    intent = testIntent;
                } else {
                    testIntent.setComponent(new ComponentName("cn.etouch.ecalendar", "cn.etouch.ecalendar.LoadingActivity"));
                    result = pm.queryIntentActivities(testIntent, 0);
                    if (result != null && result.size() > 0) {
                        intent = testIntent;
                    } else {
                        testIntent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity"));
                        result = pm.queryIntentActivities(testIntent, 0);
                        if (result != null && result.size() > 0) {
                            intent = testIntent;
                        } else {
                            testIntent.setComponent(new ComponentName("com.google.android.calendar", "com.android.calendar.AllInOneActivity"));
                            result = pm.queryIntentActivities(testIntent, 0);
                            if (result != null && result.size() > 0) {
                                intent = testIntent;
                            }
                        }
                    }
                }
            }
        }
        return intent;
    }

    /**
     * Same lookup as for the calendar, over clock components. The last candidate is returned even
     * when it does not resolve, so this never returns null, and the caller's catch absorbs a
     * failed launch.
     */
    private Intent buildClockIntent() {
        Intent intent = null;
        PackageManager pm = launcher.getPackageManager();
        Intent testIntent = new Intent();
        testIntent.setComponent(new ComponentName("com.daldato.clock", "com.daldato.clock.AlarmPanelActivity"));
        List<ResolveInfo> result = pm.queryIntentActivities(testIntent, 0);
        if (result != null && result.size() > 0) {
            intent = testIntent;
        } else {
            testIntent.setComponent(new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmClock"));
            result = pm.queryIntentActivities(testIntent, 0);
            if (result != null && result.size() > 0) {
                intent = testIntent;
            } else {
                testIntent.setComponent(new ComponentName("com.htc.android.worldclock",
                        "com.htc.android.worldclock.WorldClockTabControl"));
                result = pm.queryIntentActivities(testIntent, 0);
                if (result != null && result.size() > 0) {
                    intent = testIntent;
                } else {
                    testIntent.setComponent(new ComponentName("com.motorola.blur.alarmclock",
                            "com.motorola.blur.alarmclock.AlarmClock"));
                    result = pm.queryIntentActivities(testIntent, 0);
                    if (result != null && result.size() > 0) {
                        intent = testIntent;
                    } else {
                        testIntent.setComponent(new ComponentName("com.android.alarmclock", "com.android.alarmclock.AlarmClock"));
                        result = pm.queryIntentActivities(testIntent, 0);
                        if (result != null && result.size() > 0) {
                            intent = testIntent;
                        } else {
                            testIntent.setComponent(new ComponentName("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"));
                            result = pm.queryIntentActivities(testIntent, 0);
                            if (result != null && result.size() > 0) {
                                intent = testIntent;
                            } else {
                                testIntent.setComponent(new ComponentName("com.digitalaria.clock", "com.digitalaria.clock.MainActivity"));
                                result = pm.queryIntentActivities(testIntent, 0);
                                if (result != null && result.size() > 0) {
                                    intent = testIntent;
                                } else {
                                    testIntent.setComponent(new ComponentName("zte.com.cn.alarmclock", "zte.com.cn.alarmclock.AlarmClock"));
                                    result = pm.queryIntentActivities(testIntent, 0);
                                    if (result != null && result.size() > 0) {
                                        intent = testIntent;
                                    } else {
                                        testIntent.setComponent(new ComponentName("com.android.clock", "com.android.clock.Clock"));
                                        result = pm.queryIntentActivities(testIntent, 0);
                                        if (result != null && result.size() > 0) {
                                            intent = testIntent;
                                        } else {
                                            testIntent.setComponent(new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock"));
                                            result = pm.queryIntentActivities(testIntent, 0);
                                            if (result != null && result.size() > 0) {
                                                intent = testIntent;
                                            } else {
                                                testIntent.setComponent(new ComponentName("com.lenovomobile.deskclock", "com.lenovomobile.clock.Clock"));
                                                result = pm.queryIntentActivities(testIntent, 0);
                                                // The last candidate is returned whether or not it resolves
                                                intent = testIntent;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return intent;
    }

    /**
     * Hide the soft keyboard.
     */
    private void hideSoftKeyboard() {
        // Sets the window to keep the keyboard hidden, then dismisses any keyboard already shown
        // for this view's window.
        launcher.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager inm = (InputMethodManager) launcher
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * Inflates a new panel on each call and adds it to this view hidden, for the flipper to
     * reveal. Every city label and the cancel text route clicks back to onClick. The search panel
     * receives this view as its anchor and the widget id, so its choice can be matched in
     * onCitySelected.
     */
    private void createCityPanel() {
        cityPanel = (LinearLayout) launcher.getLayoutInflater().inflate(
                R.layout.weather_city_panel, null);
        searchPanel = (CitySearchPanel) cityPanel.findViewById(R.id.weather_city_entry);
        cityTable = (TableLayout) cityPanel.findViewById(R.id.weather_base_city_table);
        cityEmptyText = (TextView) cityPanel.findViewById(R.id.weather_empty_text);
        cityList = (ListView) cityPanel.findViewById(R.id.weather_searched_city_list);
        cancelText = (TextView) cityPanel.findViewById(R.id.weather_cancel);
        searchPanel.setAnchorView(this);
        searchPanel.setCityId(cityId);

        cityLabel1 = (TextView) cityPanel.findViewById(R.id.weather_loc_base_city);
        cityLabel2 = (TextView) cityPanel.findViewById(R.id.weather_loc_city_01);
        cityLabel3 = (TextView) cityPanel.findViewById(R.id.weather_loc_city_02);
        cityLabel4 = (TextView) cityPanel.findViewById(R.id.weather_loc_city_03);
        cityLabel5 = (TextView) cityPanel.findViewById(R.id.weather_loc_city_04);
        cityLabel6 = (TextView) cityPanel.findViewById(R.id.weather_loc_city_06);
        cityLabel7 = (TextView) cityPanel.findViewById(R.id.weather_loc_city_05);
        cityLabel8 = (TextView) cityPanel.findViewById(R.id.weather_loc_city_07);
        cityLabel9 = (TextView) cityPanel.findViewById(R.id.weather_loc_city_08);
        cityLabel1.setOnClickListener(this);
        cityLabel2.setOnClickListener(this);
        cityLabel3.setOnClickListener(this);
        cityLabel4.setOnClickListener(this);
        cityLabel5.setOnClickListener(this);
        cityLabel6.setOnClickListener(this);
        cityLabel7.setOnClickListener(this);
        cityLabel8.setOnClickListener(this);
        cityLabel9.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchPanel.setupViews(cityTable,
                cityList, cityEmptyText);

        cityPanel.setVisibility(View.GONE);
        cityPanel.setOnClickListener(this);
        this.addView(cityPanel);


    }

    /**
     * Ignores selections for other widget ids. A non-null name starts a forced query for the
     * chosen city; the choice itself is not saved here. The panel flips back and the flipper is
     * marked idle either way.
     */
    public void onCitySelected(long appWidgetId, String cityCode, String cityName) {
        if (appWidgetId == this.cityId) {

            if (cityName != null) {
                startWeatherQuery(launcher, availableCity, cityName, cityCode, true);
                if (!nextUpdateScheduled) {
                    scheduleNextUpdate(launcher, false);
                }
            }
            if (slidePanel != null) {
                slidePanel.flipToBack();
                slidePanel.setAnimating(false);
                hideSoftKeyboard();
            }
        }
    }

    /**
     * Detaches the panel, drops references to it and to its table, list and labels, and marks the
     * panel closed.
     */
    public void removeCityPanel() {
        removeView(cityPanel);
        cityPanel = null;
        cityTable = null;
        cityList = null;
        cityLabel1 = null;
        cityLabel2 = null;
        cityLabel3 = null;
        cityLabel4 = null;
        cityLabel5 = null;
        cityLabel6 = null;
        cityLabel7 = null;
        cityLabel8 = null;
        cityLabel9 = null;
        panelClosed = true;

    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on a child is forwarded as a long click on the whole widget.
        return this.performLongClick();
    }

    /**
     * Schedule the alarm broadcast for the next weather update.
     */
    final void scheduleNextUpdate(Context context, boolean immediate) {
        // Targets 10 minutes past the start of the 6-hour block that contains now plus 5 h 50 min,
        // and never less than 30 minutes ahead. For example, at 13:20 the target 19:10 rounds down
        // to 18:00, giving 18:10. At 17:55 the target 23:45 also rounds to 18:00, but 18:10 is
        // only 15 minutes away, so the alarm moves to 18:25.
        nextUpdateScheduled = true;

        Time next = new Time();
        next.set(System.currentTimeMillis() + 1000 * 60 * 60 * 6 - 1000 * 60 * 10);
        // Blocks start at hours 0, 6, 12 and 18.
        int hours = next.hour % 6;
        next.hour -= hours; // Round down to a 6-hour block
        next.minute = 0;
        next.second = 0;
        long next_millis = next.toMillis(false);
        next_millis += 1000 * 60 * 10;
        final long now = System.currentTimeMillis();
        if (next_millis - now < 1000 * 60 * 30) {
            if (ServerEnvironment.debugEnabled) {
                Log.i("WeatherClockView", "Calculated next update too early, throttling for a few minutes");
            }
            // Never schedule the next update less than 30 minutes away.
            next_millis = now + 1000 * 60 * 30;
        }

        long delay_minutes = (next_millis - now) / (1000 * 60);
        if (Log.isLoggable("WeatherClockView", Log.INFO)) {
            Log.i("WeatherClockView", "Requesting next update at " + next_millis
                    + ", in " + delay_minutes + " min");
        }
        Intent i = new Intent("com.daldato.launcher2.weatherclockwidget.WeatherClockView.alarm");

        // Request code 0 and one fixed action give every instance the same PendingIntent, so each
        // call replaces any alarm already set with it.
        PendingIntent p = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires even while the device sleeps and delivers the alarm action, which the
        // receiver's filter includes.
        am.set(AlarmManager.RTC_WAKEUP, next_millis, p);
        Calendar nextUpdate = Calendar.getInstance();
        nextUpdate.setTimeInMillis(next_millis);
        if (ServerEnvironment.debugEnabled) {
            Log.v("WeatherClockView", "register alarm!!" + "nextUpdate " + nextUpdate.getTime().toString());
        }
    }

    @Override
    public int[] getPositions() {
        return new int[]{
                4, 2
        };
    }

    @Override
    public int getItemId() {
        return 11;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Shows the given view when editable and removes it from layout otherwise.
     */
    @Override
    public void setEditable(boolean editable, View v) {
        if (editable) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle() {
        // The widget id doubles as its title.
        return Long.toString(cityId);
    }

    @Override
    public void bindItem(AppWidgetItem item) {

    }

    @Override
    public void onAttach() {
        // Unregisters first. If that throws because the receiver is not registered, the city data
        // is still removed but the bitmap is not released.
        try {
            launcher.unregisterReceiver(mIntentReceiver);
            WeatherPreferences.removeCity(launcher, cityId);
            release();
        } catch (Exception ex) {
            WeatherPreferences.removeCity(launcher, cityId);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Failures during release are ignored.
            release();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        if (ServerEnvironment.debugEnabled) {
            Log.i("WeatherClockView", "onAwake");

            Log.i("WeatherClockView", "apply weather trigger = "
                    + launcher.getPluginTrigger("com.daldato.dxhome.PLUGIN_APPLY_SKIN_WEATHER"));
        }

        // Registers the same receiver with the same actions as init.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction("com.daldato.launcher2.weatherclockwidget.WeatherClockView.alarm");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        launcher.registerReceiver(mIntentReceiver, filter);

        // Use the cached weather if it is fresh, otherwise just refresh the clock.
        if (isCachedWeatherFresh(launcher, availableCity)) {
            // Cached weather is used only when it is fresh for availableCity; otherwise only the
            // clock refreshes and the weather stays as last shown.
            currentWeather = WeatherPreferences.loadWeather(launcher, availableCity);
            updateWeatherInfo(launcher, availableCity);
        }else{
            updateTime(launcher, null, false);
        }
        // A positive skin-apply trigger is cleared before reloading so that it is handled once.
        if (launcher.getPluginTrigger("com.daldato.dxhome.PLUGIN_APPLY_SKIN_WEATHER") > 0) {
            launcher.setPluginTrigger("com.daldato.dxhome.PLUGIN_APPLY_SKIN_WEATHER", false);
            reloadWeather();
        }
        // Reload if the theme package is no longer installed
        if (themePackage != null
                && !LauncherUtils.isPackageInstalled(launcher, themePackage)) {
            // An uninstalled theme package also forces a reload, which resolves the theme again.
            launcher.setPluginTrigger("com.daldato.dxhome.PLUGIN_APPLY_SKIN_WEATHER", false);
            reloadWeather();
        }
        invalidate();
    }

    @Override
    public void onResume() {

        try {
            // Unregistering throws if the receiver is not registered; that case is ignored.
            launcher.unregisterReceiver(mIntentReceiver);
        } catch (Exception ex) {
        }
    }

    /**
     * Frees the composite; dispatchDraw rebuilds it on the next draw when it is null.
     */
    private void release() {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long frameStart = System.nanoTime();

        // Advances only the first active digit on each pass, and each animateFlip call decides
        // whether the next digit starts. For example, 12:59 to 13:00 flips minute ones, minute
        // tens and hour ones, then stops because hour tens stays 1.
        if (shouldAnimateFlip() || !animationIdle) {

            if (flipStates[0] != NO_STATE) {
                animateFlip(minuteOnesImage, minuteOnesFlipImage, 0,
                        currentTime[1] % 10, ServerEnvironment.testEnvironment ||currentTime[1] / 10 != previousTime[1] / 10);
            } else if (flipStates[1] != NO_STATE) {
                animateFlip(minuteTensImage, minuteTensFlipImage, 1,
                        currentTime[1] / 10, ServerEnvironment.testEnvironment ||currentTime[0] % 10 != previousTime[0] % 10);
            } else if (flipStates[2] != NO_STATE) {
                animateFlip(hourOnesImage, hourOnesFlipImage, 2, currentTime[0] % 10,
                        ServerEnvironment.testEnvironment ||currentTime[0] / 10 != previousTime[0] / 10);
            } else if (flipStates[3] != NO_STATE) {
                // Hour tens never continues the chain, so it always ends here.
                animateFlip(hourTensImage, hourTensFlipImage, 3, currentTime[0] / 10, false);
            }

        }
        if (mView.getVisibility() == View.VISIBLE) {
            canvas.save();
            // Rebuilt here after release or on the first draw.
            if (backgroundBitmap == null) {
                rebuildBackground();
            }
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                // Centers the composite horizontally and 10 dp below center vertically; for
                // example, a 400 px wide view with a 360 px bitmap gives centerW 20.
                int centerW = (getWidth() - backgroundBitmap.getWidth()) / 2;
                int centerH = (getHeight() - backgroundBitmap.getHeight()) / 2
                        + IconUtilities.dipToPx(10);
                canvas.translate(centerW, centerH);
                canvas.drawBitmap(backgroundBitmap, 0, 0, IconUtilities.sharedPaint);
            }
            canvas.restore();
        }

        // Children, including the digits and flip overlays, are drawn over the composite.
        super.dispatchDraw(canvas);
    }

    /**
     * Draws the city name, weekday and date, then today's temperature pair with degree icons, all
     * on one baseline at 21 dp.
     */
    private void drawHeaderText(Canvas c) {
        Resources r = getResources();
        mPaint.setColor(bottomFontColor);
        mPaint.setTextSize(IconUtilities.dipToPx(14));
        mPaint.setAntiAlias(true);
        // Fills an empty cityName from preferences, localized the same way as in
        // updateWeatherInfo.
        if (cityName == null || cityName.trim().equals("")) {
            cityName = WeatherPreferences.getCityName(launcher, cityId);
            String systemCountry = getResources().getConfiguration().locale.getCountry();
            boolean isChineseCity = systemCountry.contains("CN") || systemCountry.contains("TW");
            cityName = isChineseCity ? cityName : LauncherUtils.capitalize(CityDatabase.findEnglishName(cityName));
        }
        String cityTxt = cityName;
        // Names wider than 50 dp are cut at the first prefix that exceeds 50 dp, which is at most
        // one character short of the full name. That prefix then loses two characters, or is cut
        // to three when its first character is a CJK ideograph, and "..." is appended. For
        // example, a Latin name whose first 8 letters exceed 50 dp keeps 6 letters plus "...".
        if (cityTxt != null && mPaint.measureText(cityTxt) > IconUtilities.dipToPx(50)) {
            int len = cityTxt.length();
            String shortTxt = null;
            for (int i = 1; i < len; i++) {
                shortTxt = cityTxt.substring(0, i);
                if (mPaint.measureText(shortTxt) > IconUtilities.dipToPx(50)) {
                    break;
                }
            }
            int removeCount = 2;
            if (shortTxt.charAt(0) >= 0x4e00 && shortTxt.charAt(0) <= 0x9fbb) {
                removeCount = shortTxt.length() - 3;
                if (removeCount < 0) {
                    removeCount = 0;
                }
            }
            cityTxt = shortTxt.substring(0, shortTxt.length() - removeCount) + "...";
        }
        String date = cityTxt + "  " + getDateString(getContext());
        int high = todayHigh;
        int low = todayLow;
        Bitmap ico_c = null;
        ico_c = LauncherUtils.drawableToBitmap(loadThemeDrawable(launcher, "weatherclockwidget_o_c"));
        // The gap between date and temperatures starts at 40 dp and shrinks by however much the
        // row would exceed 250 dp. A 270 dp row leaves a 20 dp gap, and a large overflow can make
        // the gap negative.
        int offset = IconUtilities.dipToPx(40);
        int tmpWidth = (int) mPaint.measureText(date) + IconUtilities.dipToPx(10) + ico_c.getWidth()
                + (int) mPaint.measureText(String.valueOf(high) + String.valueOf(low) + r.getString(R.string.weather_down))
                + ico_c.getWidth() + offset;
        if (tmpWidth > IconUtilities.dipToPx(250)) {
            offset = offset - (tmpWidth - IconUtilities.dipToPx(250));
            IconUtilities.dipToPx(250);
        }
        c.drawText(date, IconUtilities.dipToPx(5), IconUtilities.dipToPx(21), mPaint);

        // Both temperatures at 0 count as no data, so nothing is drawn after the date.
        if (high != 0 || low != 0) {
            int start = 0;
            start = (int) mPaint.measureText(date) + offset;
            c.drawText(String.valueOf(high), start + IconUtilities.dipToPx(4), IconUtilities.dipToPx(21), mPaint);
            start += mPaint.measureText(String.valueOf(high)) + IconUtilities.dipToPx(4);
            c.drawBitmap(ico_c, start, IconUtilities.dipToPx(5), mPaint);
            start += ico_c.getWidth();
            c.drawText(r.getString(R.string.weather_down), start, IconUtilities.dipToPx(21), mPaint);
            start += mPaint.measureText(r.getString(R.string.weather_down)) + IconUtilities.dipToPx(2);
            c.drawText(String.valueOf(low), start, IconUtilities.dipToPx(21), mPaint);
            start += mPaint.measureText(String.valueOf(low));
            c.drawBitmap(ico_c, start, IconUtilities.dipToPx(5), mPaint);
            start += ico_c.getWidth();
        }
        // Requests a redraw so the freshly drawn header is shown.
        this.invalidate();
    }

    /**
     * Recycles the old composite, then paints into a new ARGB_8888 bitmap the size of the
     * background: the weather-specific background, the forecast row at (15 dp, 8 dp), the header
     * at (35 dp, 103 dp), the time background and an optional AM/PM mark. The background drawable
     * must be a BitmapDrawable, or the cast fails.
     */
    final void rebuildBackground() {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        BitmapDrawable d = (BitmapDrawable) getBackgroundDrawable(launcher,
                getCurrentWeatherIcon(launcher, currentWeather));
        Bitmap b = d.getBitmap();
        backgroundBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(backgroundBitmap);

        if (b != null && !b.isRecycled()) {
            d.setBounds(0, 0, b.getWidth(), b.getHeight());
            d.draw(c);
        }

        c.save();
        c.translate(IconUtilities.dipToPx(15), IconUtilities.dipToPx(8));
        drawForecast(launcher, c);
        c.restore();
        c.save();
        c.translate(IconUtilities.dipToPx(35), IconUtilities.dipToPx(103));
        drawHeaderText(c);
        c.restore();

        // If the themed time background is not a BitmapDrawable, b still holds the card background
        // bitmap, and its size is used for the bounds.
        Drawable timeDrawable = loadThemeDrawable(launcher, "weatherclock_time_background");
        if (timeDrawable instanceof BitmapDrawable) {
            b = ((BitmapDrawable) timeDrawable).getBitmap();
        }

        c.save();
        c.translate(timeLayout.getLeft(), timeLayout.getTop());

        // Skipped until timeLayout has been laid out with a non-zero left and top, so early builds
        // omit the time background.
        if (b != null && !b.isRecycled() && timeLayout.getLeft() != 0
                && timeLayout.getTop() != 0) {
            timeDrawable.setBounds(0, 0, b.getWidth(), b.getHeight());
            timeDrawable.draw(c);
        }
        c.restore();

        // In 12-hour mode the AM or PM drawable is placed just right of the time background and
        // bottom-aligned with it, also only after layout.
        if (!DateFormat.is24HourFormat(launcher)) {
            String am_pm = isAm ? "weatherclockwidget_am" : "weatherclockwidget_pm";
            Drawable amDrawable = loadThemeDrawable(launcher, am_pm);
            if (amDrawable != null && amDrawable instanceof BitmapDrawable) {
                // The position comes from the time background bitmap before b is reassigned to the
                // AM/PM bitmap.
                int left = timeLayout.getLeft() + b.getWidth();
                int top = timeLayout.getTop();
                int bottom = timeLayout.getTop() + b.getHeight();
                b = ((BitmapDrawable) amDrawable).getBitmap();

                if (b != null && !b.isRecycled() && left != 0 && bottom != 0) {
                    c.save();
                    c.translate(left, bottom - b.getHeight());
                    amDrawable.setBounds(0, 0, b.getWidth(), b.getHeight());
                    amDrawable.draw(c);
                    c.restore();
                }
            }
        }
    }

    /**
     * Slides the new digit down from above over 400 ms. On ANIM_START the overlay is placed one
     * digit height above, and each later draw moves both images down by elapsed time times
     * height/400. For an 80 px digit that is 0.2 px/ms, so at 200 ms the offset is 40 px, with the
     * overlay at -40 to 40 and the old digit at 40 to 120. At 400 ms the overlay hides, the main
     * image takes the new digit, and continueToNext either starts the next index or marks the
     * chain idle.
     */
    private void animateFlip(ImageView image, ImageView flipImage, int index, int newTime,
            boolean continueToNext) {

        /*
         * The new digit slides in on the flip image over 400 ms, then is shown on the main image.
         */
        if (flipStates[index] == ANIM_START) {
            flipStartTimes[index] = System.currentTimeMillis();
            flipImage.setImageDrawable(getNumberDrawable(getContext(), newTime));
            flipImage.setVisibility(View.VISIBLE);
            flipHeight = image.getHeight();
            flipWidth = image.getWidth();
            final float desiredFlipTime = 400; // number of milliseconds the
            // flip
            // should ideally take
            final float pixelsPerMilli = image.getHeight() / desiredFlipTime;
            flipScale = pixelsPerMilli;
            flipStates[index] = ANIM_RUNNING;// ANIMATION_START 状态开启动画
            flipImage.layout(0, -flipHeight, flipWidth, 0);
            flipImage.requestLayout();
        }

        if (flipStates[index] == ANIM_RUNNING) {// 开启动画
            if ((System.currentTimeMillis() - flipStartTimes[index]) >= 400) { // 动画结束 设置最后状态
                flipImage.setVisibility(View.GONE);
                image.setImageDrawable(getNumberDrawable(getContext(), newTime));
                flipStates[index] = NO_STATE;
                if (continueToNext) {
                    flipStates[index + 1] = ANIM_START;
                } else {
                    animationIdle = true;
                }
                // Puts the main image back at its resting position.
                image.layout(0, 0, flipWidth, flipHeight);
                image.requestLayout();
            } else {
                flipOffset = (int) ((System.currentTimeMillis() - flipStartTimes[index]) *
                        flipScale + 0.5);
                flipImage.layout(0, -flipHeight + flipOffset, flipWidth, flipOffset);
                image.layout(0, flipOffset, flipWidth, flipHeight + flipOffset);
                flipImage.requestLayout();
                image.requestLayout();
            }
        }
    }

    /**
     * Builds the weekday name, a space, then the date as year-month-day joined by dashes,
     * formatted in the default locale.
     */
    public static String getDateString(Context context) {
        String tmp = context.getString(getWeekdayStringId(context, Calendar.getInstance().get(
                Calendar.DAY_OF_WEEK))) + " ";
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toUpperCase();
        return tmp + date;
    }

    /**
     * Chooses themePackage in order. First comes the per-widget preference, if its package is
     * still installed. If that package is gone, this app's package is used and saved back. With no
     * per-widget entry, the global preference applies, defaulting to this app's package, and is
     * copied to the per-widget key. Only if the result is still null does it fall back to the
     * newest skin plugin or this app. Always returns true.
     */
    private boolean resolveThemePackage() {
        themePackage = null;

        // 从全局变量中读取名字
        if (cityId != -1) {
            themePackage = Utils.getPreferenceString(getContext(), "CURRENT_THEME_PKG_WEATHER" + cityId, null);
        }

        if (themePackage != null) {
            // 有记录的话判断包是否存在
            final PackageManager pm = launcher.getPackageManager();
            try {
                ApplicationInfo themeInfo = pm.getApplicationInfo(themePackage, 0);
                if (themeInfo != null) {
                    // 如果该主题apk包还存在,则当做还没换天气主题
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            // 主题apk已被删除，则改用本应用的包名
            themePackage = launcher.getPackageName();
            Utils.putPreferenceString(getContext(), "CURRENT_THEME_PKG_WEATHER" + cityId, themePackage);
        }

        // 天气是否有主题
        if (themePackage == null) {
            // 没有具体的记录，应该是没换过天气主题
            themePackage = Utils.getPreferenceString(getContext(),
                    "CURRENT_THEME_PKG_WEATHER", getContext().getPackageName());
            if (cityId != -1) {
                Utils.putPreferenceString(getContext(), "CURRENT_THEME_PKG_WEATHER" + cityId, themePackage);
            }
        }

        // 判断插件
        if (themePackage == null) {
            // Reached only when the global lookup returned null; the global key is then set to
            // this app's package even when a plugin was chosen.
            themePackage = findWeatherSkinPackage();
            if (themePackage == null) {
                themePackage = launcher.getPackageName();
            }
            Utils.putPreferenceString(launcher,
                    "CURRENT_THEME_PKG_WEATHER", launcher.getPackageName());
        }

        return true;

    }

    /**
     * Re-resolves the theme, reloads weather from the freshest cache (availableCity first, then
     * savedCity) and re-applies every themed image, digit and color. Without a fresh cache the
     * panel shows the plain background, and currentWeather is kept as it is.
     */
    public void reloadWeather() {
        lastThemePackage = themePackage;
        resolveThemePackage();

        if (isCachedWeatherFresh(launcher, availableCity)) {
            currentWeather = WeatherPreferences.loadWeather(launcher, availableCity);
            updateWeatherInfo(launcher, availableCity);
        } else if (isCachedWeatherFresh(launcher, savedCity)) {
            currentWeather = WeatherPreferences.loadWeather(launcher, savedCity);
            updateWeatherInfo(launcher, savedCity);
        } else {
            weatherPanel.setBackgroundDrawable(getBackgroundDrawable(launcher, 0));
            updateWeatherInfo(launcher, savedCity);
        }

        arrowButton.setImageDrawable(loadThemeDrawable(launcher, "weatherclockwidget_arrow_selector"));
        refreshButton.setImageDrawable(loadThemeDrawable(launcher, "weatherclockwidget_refresh_selector"));
        colonImage.setImageDrawable(loadThemeDrawable(launcher, "weatherclockwidget_point"));
        noNetworkImage.setImageDrawable(loadThemeDrawable(launcher, "weatherclockwidget_no_network"));

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Same 12-hour conversion as setDisplayTime; for example, 21 becomes 9 and is shown as the
        // digits 0 and 9.
        if (!DateFormat.is24HourFormat(launcher) && hour > 12) {
            hour = hour - 12;
        }
        hourTensImage.setImageDrawable(getNumberDrawable(launcher, hour / 10));
        hourOnesImage.setImageDrawable(getNumberDrawable(launcher, hour % 10));
        int min = c.get(Calendar.MINUTE);
        minuteTensImage.setImageDrawable(getNumberDrawable(launcher, min / 10));
        minuteOnesImage.setImageDrawable(getNumberDrawable(launcher, min % 10));
        updateFontColors(launcher);
        // Invalidation is only requested on API 14 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            invalidate();
        }
    }

    /**
     * Theme colors fall back to built-in ones; nothing happens before the layout is inflated.
     */
    private void updateFontColors(Context context) {
        if (mView != null) {
            topFontColor = loadThemeColor(context, "weatherclockwidget_top_font_color");
            bottomFontColor = loadThemeColor(context, "weatherclockwidget_bottom_font_color");
            fontColor = loadThemeColor(context, "weatherclockwidget_font_color");
            TextView loadTv = (TextView) mView.findViewById(R.id.weather_loading);
            loadTv.setTextColor(fontColor);
            TextView txtError = (TextView) mView.findViewById(R.id.weather_txt_error);
            txtError.setTextColor(fontColor);
        }
    }
}
