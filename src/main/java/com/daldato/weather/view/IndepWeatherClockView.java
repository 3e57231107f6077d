/*
 * Implements a 4x2 launcher dashboard widget with a digit-image clock, the date with weekday and
 * lunar date, and weather info. Taps are routed by view id to the weather app, the city picker, a
 * manual refresh or the clock app. initViews inflates the layout, gives the relevant views this
 * object's click and long-click listeners, and registers one receiver for time, connectivity and
 * weather broadcasts. onPause, onDestroy and onDelete unregister that receiver, and onResume
 * registers it again. Each refresh redraws the clock at once on the calling thread and hands
 * weather loading to a background task.
 */
package com.daldato.weather.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher.download.DownloadUtils;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.util.NetworkUtils;
import com.daldato.launcher2.util.BackgroundExecutor;
import com.daldato.launcher2.util.ToastUtils;
import com.daldato.launcher2.util.BitmapUtils;
import com.daldato.launcher2.dxwidgethost.DashboardWidget;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;
import com.daldato.launcher2.virtualcell.VirtualCellHelper;
import com.daldato.weather.data.WeatherManager;
import com.daldato.weather.activity.ChangeCityActivity;
import com.daldato.weather.util.CityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IndepWeatherClockView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        DashboardWidget {
    /**
     * Static and shared by every instance, rebuilt by each computeClockDigits call. Index 0 is
     * minute ones, 1 minute tens, 2 hour ones and 3 hour tens.
     */
    private static int[] clockDigits;
    /**
     * Static formatter producing month and day followed by a slash; updateClock appends the
     * weekday name after the slash.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日/");
    /**
     * Guards registration so register and unregister each act only once per cycle. It is set to
     * true before the register call, so a register that throws still counts as registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Static, set by the first initViews and never cleared in this class.
     */
    public static boolean initialized = false;

    private RelativeLayout content = null;

    ImageView weatherIcon = null;
    TextView temperatureText = null;
    TextView cityText = null;
    TextView noNetworkText = null;

    private ImageView hour1Icon = null;
    private ImageView hour2Icon = null;
    private ImageView minute1Icon = null;
    private ImageView minute2Icon = null;
    private TextView dateText = null;
    private TextView lunarText = null;
    private ImageView amPmIcon = null;

    /** Main constructor */
    public IndepWeatherClockView(Launcher launcher) {
        super(launcher);
        this.mContext = launcher;

        initViews();
    }

    /** Main constructor */
    public IndepWeatherClockView(Launcher launcher, String str) {
        super(launcher);
        this.mContext = launcher;
        initViews();
    }

    /** initial all views */
    private void initViews() {
        if (!initialized) {
            initialized = true;
        }

        // This view draws nothing itself; the inflated children still draw.
        setWillNotDraw(true);

        // Inflated with no parent, so its sizing comes from the params below: full width and
        // wrap-content height.
        content = (RelativeLayout) (View.inflate(mContext, R.layout.new_widget, null));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(content, params);

        weatherIcon = (ImageView) content.findViewById(R.id.weather_info);
        setClickListeners(weatherIcon);
        temperatureText = (TextView) content.findViewById(R.id.tempreture);
        setClickListeners(temperatureText);
        cityText = (TextView) content.findViewById(R.id.city);
        setClickListeners(cityText);
        noNetworkText = (TextView) content.findViewById(R.id.weather_no_network);
        setClickListeners(noNetworkText);

        hour1Icon = (ImageView) content.findViewById(R.id.hour1);
        setClickListeners(hour1Icon);
        hour2Icon = (ImageView) content.findViewById(R.id.hour2);
        setClickListeners(hour2Icon);
        minute1Icon = (ImageView) content.findViewById(R.id.minute1);
        setClickListeners(minute1Icon);
        minute2Icon = (ImageView) content.findViewById(R.id.minute2);
        setClickListeners(minute2Icon);
        dateText = (TextView) content.findViewById(R.id.date);
        setClickListeners(dateText);
        lunarText = (TextView) content.findViewById(R.id.nongli);
        setClickListeners(lunarText);
        amPmIcon = (ImageView) content.findViewById(R.id.am_pm);
        setClickListeners(amPmIcon);

        // set on click listeners.
        View button = content.findViewById(R.id.weather_refresh_btn);
        setClickListeners(button);
        button = content.findViewById(R.id.tempreture);
        setClickListeners(button);
        button = content.findViewById(R.id.refresh_wrapper);
        setClickListeners(button);
        button = content.findViewById(R.id.weather_time_seg);
        setClickListeners(button);
        button = content.findViewById(R.id.time_wrapper);
        setClickListeners(button);
        button = content.findViewById(R.id.weather_cityselect_btn);
        setClickListeners(button);
        button = content.findViewById(R.id.city_wrapper);
        setClickListeners(button);
        button = content.findViewById(R.id.nongli);
        setClickListeners(button);
        button = content.findViewById(R.id.date);
        setClickListeners(button);
        button = content.findViewById(R.id.date_wrapper);
        setClickListeners(button);
        button = content.findViewById(R.id.weather_wrapper);
        setClickListeners(button);

        // Registration happens during construction, so broadcasts are received even before the
        // view is attached.
        registerTimeReceiver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // CityUtil is initialised before the first forced refresh after attachment.
        CityUtil.init();
        refreshWeather(getContext(), true);
    }

    public void setClickListeners(View view) {
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on any child is forwarded as a long press on the whole widget.
        return performLongClick();
    }

    @Override
    public int[] getCellSpan() {
        return new int[] {
                4, 2
        };
    }

    @Override
    public int getWidgetType() {
        return 11;
    }

    @Override
    public void onDestroy() {
        unregisterTimeReceiver();
    }

    @Override
    public void onDelete() {
        // Deleting does the same as destroying: only the receiver is unregistered.
        onDestroy();
    }

    @Override
    public void onPause() {
        unregisterTimeReceiver();
    }

    private void unregisterTimeReceiver() {
        // When nothing is registered, repeat calls from pause, destroy and delete do nothing.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                mContext.unregisterReceiver(timeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        registerTimeReceiver();
        // Every resume re-registers first, then forces a refresh so the clock catches up on ticks
        // missed while paused.
        refreshWeather(getContext(), true);

        // only the first widget in the launcher's list runs this task
        if (Launcher.instance != null) {
            List listViews = Launcher.instance.getWeatherClockViews();
            if (listViews != null
                    && listViews.size() > 0
                    && this.equals((IndepWeatherClockView) listViews.get(0))) {
                // The extra task runs off the UI thread and only for the widget at index 0 of the
                // launcher's list.
                BackgroundExecutor.execute(new FirstWidgetTask(this));
            }
        }
    }

    private void registerTimeReceiver() {
        if (!receiverRegistered) {
            // One filter combines the per-minute time tick, time and timezone changes,
            // connectivity, and three app-specific weather actions, all delivered to the same
            // WidgetUpdateReceiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            filter.addAction("com.daldato.weather.GOT_WEATHER_ACTION");
            filter.addAction("com.daldato.weather.HAS_LOCATION_ACTION");
            filter.addAction("com.daldato.weather.ACTION.CHANGE_CITY");

            receiverRegistered = true;
            try {
                mContext.registerReceiver(timeReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when
     * initViews registers it.
     */
    private final BroadcastReceiver timeReceiver = new WidgetUpdateReceiver(this);

    @Override
    public void setTag(WidgetHostInfo tag) {
    }

    @Override
    public void setApplyTipVisible(boolean show, View applyTipView) {
        // A null tip view is ignored.
        if (applyTipView != null) {
            if (show) {
                applyTipView.setVisibility(View.VISIBLE);
            }
            else {
                applyTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isIndependent() {
        return true;
    }

    public void onClick(View v) {
        final Context context = getContext();

        // Ids not listed are ignored. The date and weather groups both open the weather app, and
        // only the city, refresh and time groups call reportClick.
        switch (v.getId()) {
            case R.id.date:
            case R.id.nongli:
            case R.id.date_wrapper:
                openWeatherApp();
                break;
            case R.id.weather_info:
            case R.id.weather_wrapper:
            case R.id.weather_no_network:
                openWeatherApp();
                break;
            case R.id.city:
            case R.id.weather_cityselect_btn:
            case R.id.city_wrapper:
                Intent intent = new Intent(context, ChangeCityActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With fromWidget true, ChangeCityActivity saves the city and broadcasts the
                // change instead of returning a result.
                intent.putExtra("fromWidget", true);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // A failed start is only logged, and the click is still reported.
                    Log.w("sss", "IndepWeatherClockView       Start changeCityActivity fail!! e = " + e);
                }

                reportClick();
                break;
            case R.id.weather_refresh_btn:
            case R.id.refresh_wrapper:
            case R.id.tempreture:
                // A refresh is requested only when the network is available; a toast is shown
                // either way and the click is reported in both cases.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.show(getContext(), R.string.weather_start_load, Toast.LENGTH_SHORT);
                    WeatherManager.loadWeather(new RefreshCallback(this), true);
                }
                else {
                    ToastUtils.show(getContext(), R.string.weather_load_failed, Toast.LENGTH_SHORT);
                }
                reportClick();
                break;
            case R.id.time_wrapper:
            case R.id.hour1:
            case R.id.hour2:
            case R.id.weather_time_seg:
            case R.id.minute1:
            case R.id.minute2:
            case R.id.am_pm:
                // getClockIntent may return null; then nothing starts, but the click is still
                // reported.
                Intent clockIntent = CityUtil.getClockIntent(context);
                if (clockIntent != null) {
                    clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(clockIntent);
                    } catch (Exception e) {
                        Log.w("sss", "  IndepWeatherClockView   start clock failed !");
                    }
                }

                reportClick();
                break;
        }
    }

    private void reportClick() {
        BackgroundExecutor.execute(new ReportClickTask(this));
    }

    private void openWeatherApp() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.daldato.weather");
        // The resolvable check avoids an ActivityNotFoundException when the weather app is absent;
        // in that case the install dialog is shown instead.
        if (BitmapUtils.isIntentResolvable(getContext(), intent)) {
            getContext().startActivity(intent);
        }
        else {
            showInstallDialog();
        }
    }

    private void showInstallDialog() {
        final Resources res = getResources();
        // The message and the positive button both use the same isAppInstalled check: the open
        // variants when it passes, the download variants otherwise.
        String description = res.getString(VirtualCellHelper.isAppInstalled(getContext(),
                "http://links.example/own/weather/home") ? R.string.weather_description_open
                : R.string.weather_description);
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setMessage(BitmapUtils.formatText(description))
                .setTitle(BitmapUtils.formatText(res.getString(R.string.dxwidget_appname_weather)))
                .setCancelable(true)
                .setIcon(R.drawable.com_daldato_weather)
                .setPositiveButton(
                        VirtualCellHelper.isAppInstalled(getContext(),
                                "http://links.example/own/weather/home")
                                ? R.string.theme_open : R.string.dxwidget_app_download,
                        new InstallDialogListener(this, res));
        b.create().show();

        // Runs after the dialog is shown, on the background executor.
        BackgroundExecutor.execute(new DialogShownTask(this));
    }

    private void downloadWeatherApp(Uri uri, String title) {
        // Returns silently when the SD card is missing or full.
        if (DownloadUtils.isSdCardMissing(getContext()) || DownloadUtils.isSdCardFull(getContext())) {
            return;
        }
        // Existing downloads are looked up by URL string and the "desktop_virtual" tag; an id
        // above 0 means a record already exists.
        long id = DownloadHelper.getInstance(getContext()).getDownloadId(uri.toString(),
                "desktop_virtual");
        if (id > 0) {
            if (DownloadHelper.getInstance(getContext()).isDownloadComplete(id)) {
                // this download is complete, just activate it
                long count = DownloadHelper.getInstance(getContext()).resumeDownloads(true, new long[] {
                    id
                });
                // The status is updated only when the resume call reports at least one download
                // handled.
                if (count > 0) {
                    DownloadUtils.updateDownloadStatus(getContext(), id, "desktop_virtual",
                            2);
                }
            }
            else {
                // If no task is found for the id, nothing happens.
                DownloadTask task = DownloadHelper.getInstance(getContext()).getTask(id);
                if (task != null) {
                    int status = task.status;
                    if (status == 0) {
                        // this download is running, ignore
                        ToastUtils.show(getContext(), R.string.dxweather_is_downloading,
                                Toast.LENGTH_SHORT);
                    }
                    else {
                        // otherwise retry the download
                        DownloadController.getInstance(getContext()).retry(task);
                    }
                }
            }
        }
        else {
            // fresh download, start it
            DownloadController.getInstance(getContext()).startDownload(uri.toString(),
                    title, "desktop_virtual", true);
        }

    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.weatherclockwidget_app_name);
    }

    public void refreshWeather(Context context, boolean force) {
        Time toDay = new Time();
        // The clock is updated synchronously before the weather task is queued, so the time shows
        // even while weather loads.
        toDay.setToNow();
        updateClock(toDay);

        BackgroundExecutor.execute(new WeatherRefreshTask(this, context, force));
    }

    private void updateClock(Time toDay) {

        // Fills the static digit array that the four lookups below read. For example, 09:05 in
        // 24-hour mode gives [5,0,9,0], so the icons read time0, time9, time0, time5.
        computeClockDigits(toDay);

        hour1Icon.setImageResource(getDrawableResId(getContext(),
                "weather_clock_time" + clockDigits[3]));
        hour2Icon.setImageResource(getDrawableResId(getContext(),
                "weather_clock_time" + clockDigits[2]));
        minute1Icon.setImageResource(getDrawableResId(getContext(),
                "weather_clock_time" + clockDigits[1]));
        minute2Icon.setImageResource(getDrawableResId(getContext(),
                "weather_clock_time" + clockDigits[0]));

        // Time.weekDay runs from 0 for Sunday to 6, so week_day_array must hold seven entries in
        // that order. The month and day come from a fresh Date, not from toDay.
        String date = dateFormat.format(new Date())
                + getContext().getResources().getStringArray(R.array.week_day_array)[(toDay.weekDay)];
        dateText.setText(date);

        com.daldato.launcher2.widget.calendar.LunarCalendar calendarDate = new com.daldato.launcher2.widget.calendar.LunarCalendar(
                getContext(),
                new Date());
        String lunarDate = calendarDate.getLunarDate();
        lunarText.setText(lunarDate);

        // In 12-hour mode, hours 0 to 11 show the AM image and 12 to 23 the PM image; in 24-hour
        // mode the icon is hidden.
        if (!DateFormat.is24HourFormat(getContext())) {
            boolean am = toDay.hour < 12;
            amPmIcon.setVisibility(View.VISIBLE);
            amPmIcon.setImageResource(am ? R.drawable.weather_clock_am
                    : R.drawable.weather_clock_pm);
        }
        else {
            amPmIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The 12-hour check reads Launcher.instance, while updateClock checks getContext(). Example:
     * 00:47 in 12-hour mode makes hours 0 become 12, giving [7,4,2,1], displayed as 12:47. 13:00
     * becomes 1, giving hour digits 1 and 0.
     */
    private static void computeClockDigits(Time t) {

        int count = 4;
        clockDigits = new int[count];
        clockDigits[0] = t.minute % 10;
        clockDigits[1] = t.minute / 10;
        if (!DateFormat.is24HourFormat(Launcher.instance)) {
            int hours = t.hour >= 12 ? t.hour - 12 : t.hour;
            if (hours == 0) {
                hours += 12;
            }
            clockDigits[2] = hours % 10;
            clockDigits[3] = hours / 10;
        }
        else {
            clockDigits[2] = t.hour % 10;
            clockDigits[3] = t.hour / 10;
        }
    }

    static String formatTemperatureRange(Context context, String min, String max) {
        // The literal text "null", not a null reference, is replaced by a placeholder string. For
        // example, min "-3" and max "null" give -3, a degree sign, the "to" text, the placeholder
        // and another degree sign.
        String minStr = "null".equals(min) ? context.getResources().getString(
                R.string.weather_tempature_seg) : min;
        String maxStr = "null".equals(max) ? context.getResources().getString(
                R.string.weather_tempature_seg) : max;
        StringBuilder temperatureRange = new StringBuilder();
        temperatureRange.append(minStr);
        temperatureRange.append(context.getResources().getString(R.string.weather_dushu));
        temperatureRange.append(context.getResources().getString(R.string.weather_tempature_to));
        temperatureRange.append(maxStr);
        temperatureRange.append(context.getResources().getString(R.string.weather_dushu));
        return temperatureRange.toString();
    }

    private static int getDrawableResId(Context context, String resName) {
        // getIdentifier returns 0 when no drawable with this name exists in the app's package.
        return context.getResources().getIdentifier(
                resName,
                "drawable", context.getPackageName());
    }
}
