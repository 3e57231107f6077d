/*
 * Builds a home-screen widget that shows a digital clock made of digit images, the date with a
 * lunar date, and current weather. Taps on each part go to a weather app, the city chooser, a
 * weather refresh or the clock app. The constructor inflates the layout, gives every child this
 * view's click and long-click handlers, and registers time and weather broadcasts through
 * EventSource; attaching and detaching re-register and remove those events and the WeatherService
 * listener. Weather loading and view updates are posted as task objects to TaskExecutor.
 * getDrawingCache keeps one bitmap per autoscale mode so it can be reused between calls.
 */
package com.daldato.launcher.innerwidget.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.exported.ClockEventListener;
import com.daldato.launcher.exported.ClockIntentHelper;
import com.daldato.launcher.exported.ColorSizeListener;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DeviceUtils;
import com.daldato.launcher.exported.DrawingCacheInfo;
import com.daldato.launcher.exported.DrawingCacheManager;
import com.daldato.launcher.exported.LauncherWidget;
import com.daldato.launcher.exported.LoadWeatherTask;
import com.daldato.launcher.exported.LunarDate;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.NetworkUtils;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.RefreshWeatherTask;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.UpdateWeatherTask;
import com.daldato.launcher.exported.ViewUtils;
import com.daldato.launcher.exported.WeatherChangedTask;
import com.daldato.launcher.exported.WeatherListener;
import com.daldato.launcher.exported.WeatherScrollClickListener;
import com.daldato.launcher.exported.WeatherService;
import com.daldato.launcher.exported.WeatherViewUpdateTask;
import com.daldato.launcher.exported.WidgetInfo;
import com.daldato.launcher.exported.WidgetInstaller;
import com.daldato.library.events.EventSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

public class IndepWeatherClockView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, WeatherListener, LauncherWidget, ColorSizeListener {
    private static final boolean debug = DebugConfig.DEBUG;
    /**
     * Shared by every instance and replaced by computeClockDigits on each update: index 0 is the
     * minute ones digit, 1 the minute tens, 2 the hour ones and 3 the hour tens.
     */
    private static int[] clockDigits;
    private WeatherService weatherService;
    private WidgetInstaller locationService;
    private boolean eventsRegistered = false;
    private RelativeLayout contentLayout = null;
    private ImageView weatherIconView = null;
    private TextView temperatureView = null;
    private TextView nowTemperatureView;
    private TextView cityView = null;
    private TextView noNetworkView = null;
    private ImageView hourDigit1View = null;
    private ImageView hourDigit2View = null;
    private ImageView minuteDigit1View = null;
    private ImageView minuteDigit2View = null;
    private WeatherScrollTextView weatherScrollView = null;
    private TextView dateView = null;
    private TextView lunarView = null;
    private ImageView amPmView = null;
    private Context context;
    /**
     * Static and shared; it produces the month and day followed by a slash, and refreshClock
     * appends the weekday name to that.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日/");
    public static boolean initialized = false;
    /**
     * One tracker shared by all instances; getDrawingCache reports each freshly built cache bitmap
     * to it.
     */
    static DrawingCacheManager manager = DrawingCacheManager.getInstance();

    /**
     * Static accessors give outside code that holds a widget reference access to its private
     * views, services and methods; updateClock and requestLoadWeather forward to refreshClock and
     * loadWeatherAsync.
     */
    public static WeatherScrollTextView getWeatherScrollView(IndepWeatherClockView view) {
        return view.weatherScrollView;
    }

    public static void updateClock(IndepWeatherClockView view, Time time) {
        view.refreshClock(time);
    }

    public static Context getHostContext(IndepWeatherClockView view) {
        return view.context;
    }

    public static TextView getNowTemperatureView(IndepWeatherClockView view) {
        return view.nowTemperatureView;
    }

    public static TextView getTemperatureView(IndepWeatherClockView view) {
        return view.temperatureView;
    }

    public static WidgetInstaller getLocationService(IndepWeatherClockView view) {
        return view.locationService;
    }

    public static TextView getCityView(IndepWeatherClockView view) {
        return view.cityView;
    }

    public static ImageView getWeatherIconView(IndepWeatherClockView view) {
        return view.weatherIconView;
    }

    public static TextView getNoNetworkView(IndepWeatherClockView view) {
        return view.noNetworkView;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static BroadcastHandler getEventListener(IndepWeatherClockView view) {
        return view.eventListener;
    }

    public static WeatherService getWeatherService(IndepWeatherClockView view) {
        return view.weatherService;
    }

    public static void requestLoadWeather(IndepWeatherClockView view) {
        view.loadWeatherAsync();
    }

    /**
     * Field initializers, including eventListener, run before this body even though they are
     * declared further down, so initViews can already register that listener.
     */
    public IndepWeatherClockView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (!initialized) {
            initialized = true;
        }
        // The widget paints nothing itself; only the inflated children draw.
        setWillNotDraw(true);

        weatherService = WeatherService.getInstance();
        locationService = WidgetInstaller.getInstance();
        // Links the two singletons so the location side works with the same WeatherService
        // instance that this view listens to.
        locationService.setWeatherService(weatherService);

        // Inflated without a parent, then added with full width and wrapped height; every later
        // lookup depends on this layout's ids.
        contentLayout = (RelativeLayout) View.inflate(context, R.layout.weatherclock_new_widget,
                null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentLayout, lp);
        weatherIconView = (ImageView) contentLayout.findViewById(R.id.weather_info);
        bindClickListeners(weatherIconView);
        temperatureView = (TextView) contentLayout.findViewById(R.id.tempreture);
        bindClickListeners(temperatureView);
        cityView = (TextView) contentLayout.findViewById(R.id.city);
        bindClickListeners(cityView);
        noNetworkView = (TextView) contentLayout.findViewById(R.id.weather_no_network);
        bindClickListeners(noNetworkView);
        hourDigit1View = (ImageView) contentLayout.findViewById(R.id.hour1);
        bindClickListeners(hourDigit1View);
        hourDigit2View = (ImageView) contentLayout.findViewById(R.id.hour2);
        bindClickListeners(hourDigit2View);
        minuteDigit1View = (ImageView) contentLayout.findViewById(R.id.minute1);
        bindClickListeners(minuteDigit1View);
        minuteDigit2View = (ImageView) contentLayout.findViewById(R.id.minute2);
        bindClickListeners(minuteDigit2View);
        dateView = (TextView) contentLayout.findViewById(R.id.date);
        bindClickListeners(dateView);
        lunarView = (TextView) contentLayout.findViewById(R.id.nongli);
        bindClickListeners(lunarView);
        amPmView = (ImageView) contentLayout.findViewById(R.id.am_pm);
        bindClickListeners(amPmView);

        // Wrappers and buttons that have no field of their own get the same handlers, so their
        // taps reach onClick; a few ids here were already bound above, and binding them again just
        // sets the same listeners.
        bindClickListeners((View) contentLayout.findViewById(R.id.weather_refresh_btn));
        bindClickListeners((View) contentLayout.findViewById(R.id.tempreture));
        bindClickListeners((View) contentLayout.findViewById(R.id.refresh_wrapper));
        bindClickListeners((View) contentLayout.findViewById(R.id.weather_time_seg));
        bindClickListeners((View) contentLayout.findViewById(R.id.time_wrapper));
        bindClickListeners((View) contentLayout.findViewById(R.id.weather_cityselect_btn));
        bindClickListeners((View) contentLayout.findViewById(R.id.city_wrapper));
        bindClickListeners((View) contentLayout.findViewById(R.id.nongli));
        bindClickListeners((View) contentLayout.findViewById(R.id.date));
        bindClickListeners((View) contentLayout.findViewById(R.id.date_wrapper));
        bindClickListeners((View) contentLayout.findViewById(R.id.weather_wrapper));

        // These two views are looked up on the widget itself, which only finds them because
        // contentLayout was added above.
        weatherScrollView = (WeatherScrollTextView) findViewById(R.id.weather_scrollview);
        bindClickListeners(weatherScrollView);
        nowTemperatureView = (TextView) findViewById(R.id.now_tempreture);
        bindClickListeners(nowTemperatureView);
        // Replaces the click handler set on the line before, since a view keeps a single
        // OnClickListener; the long-click handler from bindClickListeners stays in place.
        weatherScrollView.setOnClickListener(new WeatherScrollClickListener(this));
        // Registers the broadcast events at construction. onAttachedToWindow calls this again, and
        // the eventsRegistered guard keeps that second call from registering twice.
        registerTimeEvents();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        weatherService.registerListener(this);
        registerTimeEvents();
        // An empty city name marks a widget that has no location yet: it shows the loading text
        // and the location prompt and requests a location. Otherwise it refreshes weather with
        // network set to false.
        String city = locationService.getCityName();
        if ("".equals(city)) {
            if (debug) {
                Log.i("WeatherClockView", "Weather First add, get Location...");
            }
            noNetworkView.setText(R.string.weather_start_load);
            noNetworkView.setVisibility(VISIBLE);
            cityView.setText(R.string.weather_location_info_widget);
            locationService.requestLocation(WidgetInstaller.DEFAULT_REQUEST);
        } else {
            refreshWeather(LauncherConfig.getContext(), false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the weather listener and the broadcast events before the view leaves the window,
        // undoing what onAttachedToWindow set up.
        weatherService.unregisterListener(this);
        unregisterTimeEvents();
        super.onDetachedFromWindow();
    }

    /**
     * The flag is cleared before unregistering, and the check turns a second call into a no-op.
     */
    private void unregisterTimeEvents() {
        if (eventsRegistered) {
            eventsRegistered = false;
            EventSource.unregister(eventListener);
        }
    }

    private void loadWeatherAsync() {
        TaskExecutor.execute(new LoadWeatherTask(this));
    }

    private void refreshWeatherAsync() {
        TaskExecutor.execute(new RefreshWeatherTask(this));
    }

    /**
     * Both the click and the long-click handler are this view, so onClick sorts taps by view id.
     */
    public void bindClickListeners(View view) {
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on any child becomes a long press of the whole widget, so whatever
        // long-click listener is set on the widget itself receives it.
        return performLongClick();
    }

    /**
     * Guarded by eventsRegistered, so repeated calls from the constructor and from
     * onAttachedToWindow register the three time actions and the two weather actions only once.
     */
    private void registerTimeEvents() {
        if (!eventsRegistered) {
            eventsRegistered = true;
            EventSource.register(eventListener, Intent.ACTION_TIME_TICK);
            EventSource.register(eventListener, Intent.ACTION_TIME_CHANGED);
            EventSource.register(eventListener, Intent.ACTION_TIMEZONE_CHANGED);
            EventSource.register(eventListener, "com.daldato.weather.GOT_WEATHER_ACTION");
            EventSource.register(eventListener, "com.daldato.weather.HAS_LOCATION_ACTION");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are grouped by view id. Date parts open the weather app on tab 0 and weather parts
        // open it on tab 1. City parts open WeatherChooseCityActivity marked as coming from the
        // widget. Temperature and refresh parts refresh weather, and time parts open the clock
        // app.
        switch (v.getId()) {
            case R.id.date:
            case R.id.nongli:
            case R.id.date_wrapper:
                launchWeatherActivity(0);
                break;
            case R.id.weather_wrapper:
            case R.id.weather_info:
            case R.id.weather_no_network:
                launchWeatherActivity(1);
                break;
            case R.id.city:
            case R.id.city_wrapper:
            case R.id.weather_cityselect_btn:
                // NEW_TASK lets the start work from a context that is not an Activity; a failed
                // start is only logged.
                Intent intent = new Intent(LauncherConfig.getContext(), WeatherChooseCityActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromWidget", true);
                try {
                    LauncherConfig.getContext().startActivity(intent);
                } catch (Exception e) {
                    Log.w("sss", "IndepWeatherClockView       Start changeCityActivity fail!!" + " e = " + e);
                }
                break;
            case R.id.tempreture:
            case R.id.refresh_wrapper:
            case R.id.weather_refresh_btn:
                // Refreshes only when a network is available and otherwise shows a short failure
                // toast; the stats event is reported in both cases.
                boolean connected = NetworkUtils.isNetworkAvailable(LauncherConfig.getContext());
                if (connected) {
                    weatherService.refresh();
                } else {
                    ToastUtils.show(R.string.weather_load_failed, Toast.LENGTH_SHORT);
                }
                StatsReporter.report("WU");
                break;
            case R.id.time_wrapper:
            case R.id.hour1:
            case R.id.hour2:
            case R.id.weather_time_seg:
            case R.id.minute1:
            case R.id.minute2:
            case R.id.am_pm:
                // The helper may return null, and in that case the tap does nothing.
                Intent clockIntent = ClockIntentHelper.getClockIntent(LauncherConfig.getContext());
                if (clockIntent != null) {
                    clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        LauncherConfig.getContext().startActivity(clockIntent);
                    } catch (Exception e) {
                        Log.w("sss", "  IndepWeatherClockView   start clock failed !");
                    }
                }
                break;
        }
    }

    /**
     * Starts the launcher entry of the weather package named in the intent, with the chosen tab in
     * the current extra. It only starts when that package has an activity, and a start failure is
     * logged instead of thrown.
     */
    private void launchWeatherActivity(int startTabId) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.daldato.weather");
        intent.putExtra("current", startTabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hasActivityInPkg = PackageUtils.hasActivityInPackage(context, "com.daldato.weather");
        if (hasActivityInPkg) {
            try {
                LauncherConfig.getContext().startActivity(intent);
            } catch (Exception e) {
                Logger.logMessage("Crash while start weather activity! e.msg=" + e.getMessage());
            }
        }
    }

    /**
     * Runs the update on TaskExecutor, passing network straight to UpdateWeatherTask;
     * onAttachedToWindow passes false.
     */
    public void refreshWeather(Context context, boolean network) {
        TaskExecutor.execute(new UpdateWeatherTask(this, context, network));
    }

    /**
     * Sets all four digit images from clockDigits, using the drawable named weather_clock_time
     * plus the digit, so each digit 0 to 9 needs such a drawable. The date text is the current
     * date plus the weekday name at index now.weekDay, where Time counts Sunday as 0. In 12-hour
     * mode the AM/PM image shows pm from hour 12 on; in 24-hour mode it is hidden. invalidate runs
     * only on API 11 and above.
     */
    private void refreshClock(Time now) {
        computeClockDigits(now);
        hourDigit1View.setImageResource(getDrawableId(LauncherConfig.getContext(), "weather_clock_time"
                + clockDigits[3]));
        hourDigit2View.setImageResource(getDrawableId(LauncherConfig.getContext(), "weather_clock_time"
                + clockDigits[2]));
        minuteDigit1View.setImageResource(getDrawableId(LauncherConfig.getContext(), "weather_clock_time"
                + clockDigits[1]));
        minuteDigit2View.setImageResource(getDrawableId(LauncherConfig.getContext(), "weather_clock_time"
                + clockDigits[0]));
        String dateStr = dateFormat.format(new Date()) + LauncherConfig.getContext().getResources().getStringArray(R.array.week_day_array)[now.weekDay];
        dateView.setText(dateStr);
        String lunarDateStr = new LunarDate(LauncherConfig.getContext(), new Date()).getLunarDateText();
        lunarView.setText(lunarDateStr);
        if (!DateFormat.is24HourFormat(LauncherConfig.getContext())) {
            boolean am = now.hour >= 12 ? false : true;
            amPmView.setVisibility(VISIBLE);
            amPmView.setImageResource(am ? R.drawable.weather_clock_am
                    : R.drawable.weather_clock_pm);
        } else {
            amPmView.setVisibility(GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidate();
        }
    }

    /**
     * Minutes are split by 10 into ones and tens. In 12-hour mode, hours 12 to 23 drop by 12 and 0
     * becomes 12. For 14:07 this gives 7, 0, 2, 0 in 12-hour mode and 7, 0, 4, 1 in 24-hour mode,
     * so the clock shows 02 07 or 14 07; midnight shows 12 in 12-hour mode.
     */
    private static void computeClockDigits(Time from) {
        clockDigits = new int[4];
        clockDigits[0] = from.minute % 10;
        clockDigits[1] = from.minute / 10;
        if (DateFormat.is24HourFormat(LauncherConfig.getContext())) {
            clockDigits[2] = from.hour % 10;
            clockDigits[3] = from.hour / 10;
        } else {
            int hour = from.hour;
            if (hour >= 12)
                hour -= 12;
            if (hour == 0)
                hour += 12;
            clockDigits[2] = hour % 10;
            clockDigits[3] = hour / 10;
        }
    }

    /**
     * A value equal to the literal text null is replaced, on either side, by the
     * weather_tempature_seg string. For low 12 and high 20 the result is 12, weather_dushu,
     * weather_tempature_to, 20 and weather_dushu joined together.
     */
    public static String formatTemperatureRange(Context context, String lowTemperature,
            String highTemperature) {
        if ("null".equals(lowTemperature)) {
            lowTemperature = context.getResources().getString(R.string.weather_tempature_seg);
        }
        if ("null".equals(highTemperature)) {
            highTemperature = context.getResources().getString(R.string.weather_tempature_seg);
        }
        return buildTemperatureText(context, lowTemperature, highTemperature);
    }

    private static String buildTemperatureText(Context context, String lowTemperature,
            String highTemperature) {
        return lowTemperature + context.getResources().getString(R.string.weather_dushu)
                + context.getResources().getString(R.string.weather_tempature_to) + highTemperature
                + context.getResources().getString(R.string.weather_dushu);
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no drawable
     * has that name.
     */
    private static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * A ClockEventListener bound to this view; it is the single handler registered for every
     * broadcast action in registerTimeEvents.
     */
    private final BroadcastHandler eventListener = new ClockEventListener(this);

    @Override
    public void onWidgetDetached() {
    }

    /**
     * Returns null when drawing caches are turned off for the device. Otherwise, when reuse is
     * allowed and ViewUtils accepts this view, it returns the stored bitmap for the same autoscale
     * flag if that bitmap exists and is not recycled; when ViewUtils refuses, both stored bitmaps
     * are dropped. A new cache from View is then saved in the matching field and tracked by the
     * shared manager, except when reuse is disabled, in which case nothing is stored.
     */
    @Override
    public Bitmap getDrawingCache(boolean drawing) {
        Bitmap retBitmap = null;
        if (DeviceUtils.isDrawingCacheDisabled()) {
            return retBitmap;
        }
        boolean excludeBgCache = DeviceUtils.isCacheReuseDisabled();
        if (!excludeBgCache) {
            if (ViewUtils.canReuseCache(this)) {
                if (drawing) {
                    retBitmap = cacheBitmap;
                } else {
                    retBitmap = cacheBitmapAlt;
                }
                if (retBitmap != null && !retBitmap.isRecycled()) {
                    return retBitmap;
                }
            } else {
                cacheBitmap = cacheBitmapAlt = null;
            }
        }
        retBitmap = super.getDrawingCache(drawing);
        if (!excludeBgCache) {
            DrawingCacheInfo info = DrawingCacheInfo.from(this);
            manager.track(this, info);
            if (drawing) {
                cacheBitmap = retBitmap;
            } else {
                cacheBitmapAlt = retBitmap;
            }
        }
        return retBitmap;
    }

    /**
     * cacheBitmap holds the cache built with autoscale true and cacheBitmapAlt the one built with
     * false; both are references to bitmaps created by View.
     */
    Bitmap cacheBitmap = null;
    Bitmap cacheBitmapAlt = null;

    public void setWidgetInfo(WidgetInfo info) {
    }

    /**
     * Weather callbacks hand their work to TaskExecutor as task objects, except
     * onWeatherTextChanged, which starts the scroll directly.
     */
    @Override
    public void onWeatherDataChanged() {
        loadWeatherAsync();
    }

    @Override
    public void bindWidgetInfo(WidgetInfo info) {
    }

    public WidgetInfo getWidgetInfo() {
        return null;
    }

    @Override
    public void onWeatherTextChanged() {
        weatherScrollView.startScroll();
    }

    @Override
    public void onWeatherRequested() {
    }

    @Override
    public void onWeatherStateChanged() {
        TaskExecutor.execute(new WeatherViewUpdateTask(this));
    }

    @Override
    public void onWeatherUpdated(HashMap map) {
        TaskExecutor.execute(new WeatherChangedTask(this));
    }

    /**
     * Clears the references so the next getDrawingCache call builds fresh bitmaps.
     */
    @Override
    public void clearCachedBitmaps() {
        cacheBitmap = cacheBitmapAlt = null;
    }

    @Override
    public void onRefreshRequested() {
        refreshWeatherAsync();
    }

    /**
     * Drops both stored bitmaps before View discards its own cache, so getDrawingCache cannot
     * return a bitmap from before the reset.
     */
    @Override
    public void destroyDrawingCache() {
        cacheBitmap = cacheBitmapAlt = null;
        super.destroyDrawingCache();
    }
}
