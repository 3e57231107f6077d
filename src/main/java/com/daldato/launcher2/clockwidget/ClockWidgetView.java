/*
 * Shows a themed home-screen clock widget: a flipping four-digit time, an am/pm/24h marker image
 * drawn over the children, and a date and weekday line drawn on the canvas. Inflation or onResume
 * registers timeReceiver for time and connectivity broadcasts. It then runs loadTheme, which
 * settles themePackage from per-widget or global preferences, installed skins or the app's own
 * package. Next comes refreshTime, which recomputes texts, colours and the marker, then animates
 * timeLayout before setTimeDigits swaps the digit images. Digit drawables come from themePackage
 * through a soft-reference cache that is cleared on theme change or onStop, and clicks open a
 * clock app chosen by createAlarmIntent.
 */
package com.daldato.launcher2.clockwidget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.animation.Rotate3dAnimation;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.dxwidgethost.DashboardWidget;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;
import com.daldato.launcher2.plugin.resource.PluginResources;
import com.daldato.launcher2.theme.util.Utils;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The DashboardWidget methods (getSize, getWidgetType, onResume, onPause, onStop, onDestroy,
 * setViewVisible) are implemented here, and the view acts as its own click and long-click
 * listener.
 */
public class ClockWidgetView extends LinearLayout implements
        OnClickListener, OnLongClickListener, DashboardWidget {

    /**
     * Holds the am/pm/24h marker chosen by refreshTime, not the view background set in loadTheme;
     * dispatchDraw paints it at its bitmap's own size over the children.
     */
    private Drawable background = null;

    private ImageView splitImage;

    private ImageView hourTensImage;
    private ImageView hourUnitImage;
    private ImageView minuteTensImage;
    private ImageView minuteUnitImage;

    /**
     * Static, so every instance shares one Paint: each constructor resets its text size, and
     * dispatchDraw switches its colour between the date and the weekday on every draw.
     */
    private static Paint textPaint = new Paint();

    static {
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(3f, 0f, 0f, Color.BLACK);
    }

    private String weekText;

    private String dateText;

    private int weekColor;

    private int dateColor;

    /**
     * Parent of the digit images; refreshTime flips it with two Rotate3dAnimation halves.
     */
    View timeLayout;

    private Context context;

    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click always
     * pass the 1400 ms gap checked in onClick.
     */
    private long lastClickTime = 0;

    public ClockWidgetView(Context context){
        this(context, null);
    }

    public ClockWidgetView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        this.setWillNotCacheDrawing(false);
        // Text size is 13 dip converted to pixels by DisplayUtils; because textPaint is static,
        // the last view constructed sets it for all of them.
        textPaint.setTextSize(DisplayUtils.dipToPixels(getContext(), 13));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.setOnLongClickListener(this);
        this.setOnClickListener(this);

        // These ids must exist in the inflated layout, since setTimeDigits uses the image views
        // without null checks.
        timeLayout = findViewById(R.id.time_layout);
        splitImage = (ImageView) findViewById(R.id.clock_split);
        hourTensImage = (ImageView) findViewById(R.id.clock_hour_10);
        hourUnitImage = (ImageView) findViewById(R.id.clock_hour_unit);
        minuteTensImage = (ImageView) findViewById(R.id.clock_minute_10);
        minuteUnitImage = (ImageView) findViewById(R.id.clock_minute_unit);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Any registration exception is swallowed, leaving the view without these broadcasts until
        // onResume registers again.
        try {
            context.registerReceiver(timeReceiver, filter);
        } catch (Exception e) {
        }

        // Order matters: refreshTime reads themePackage to load the marker, digits and theme
        // colours, so loadTheme must settle it first.
        loadTheme();
        refreshTime(context, null);
    }

    /**
     * Package whose resources supply the clock background, marker, digits and colours; once
     * loadTheme has run it is never null.
     */
    private String themePackage;

    /**
     * -1 means no per-widget id; otherwise it is appended to "CURRENT_THEME_PKG_CLOCK" to form
     * this widget's preference key and is returned by getWidgetId.
     */
    private long themeId = -1;

    /**
     * Value of themePackage before the last per-widget read; a difference from the new value
     * clears drawableCache so digits from the old theme are not reused.
     */
    private String previousThemePackage;

    /**
     * Resolves themePackage in order: the per-widget preference (only when themeId is set), the
     * global "CURRENT_THEME_PKG_CLOCK" preference, the newest installed skin, then this app's
     * package. The skin scan result or own package is written to the global key, so later calls
     * skip the scan.
     */
    public void loadTheme() {
        if (themeId != -1) {
            previousThemePackage = themePackage;
            themePackage = Utils.getPreferenceString(context, "CURRENT_THEME_PKG_CLOCK" + themeId, null);
            // A null new value also counts as a change, so going from a stored package to no
            // per-widget entry clears the cache too.
            if (previousThemePackage != null && !previousThemePackage.equals(themePackage)) {
                drawableCache.clear();
            }
        }

        if (themePackage != null) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = null;
            // A stored package that is no longer installed throws NameNotFoundException and leaves
            // appInfo null; it is then replaced by this app's package and saved under the key
            // built from themeId.
            try {
                appInfo = pm.getApplicationInfo(themePackage, 0);
            } catch (NameNotFoundException e) {
            }

            if (appInfo == null) {
                themePackage = context.getPackageName();
                Utils.putPreferenceString(getContext(), "CURRENT_THEME_PKG_CLOCK" + themeId, themePackage);
            }
        }

        if (themePackage == null) {
            themePackage = Utils.getPreferenceString(context, "CURRENT_THEME_PKG_CLOCK", null);
        }

        if (themePackage == null) {
            themePackage = findSkinPackage();
            if (themePackage == null) {
                themePackage = context.getPackageName();
            }
            Utils.putPreferenceString(context, "CURRENT_THEME_PKG_CLOCK", themePackage);
        }

        // The view background is the theme's "clock_bkg" drawable; the marker and digits are
        // fetched later from the same package.
        setBackgroundDrawable(PluginResources.getDrawable(context,
                themePackage, "clock_bkg"));
    }

    // Picks the installed clock skin whose "time" stamp is the newest.
    private String findSkinPackage() {
        Intent intent = new Intent();
        intent.setAction("com.daldato.dxhome.plugin.clock_skin_action");

        PackageManager packageManager = context.getPackageManager();
        // Every activity answering this action marks its package as a skin candidate.
        List<ResolveInfo> skins = packageManager.queryIntentActivities(intent, 0);
        int size = skins.size();
        long[] start = new long[size];
        long latest = -1;
        String retPkg = null;
        String curPkg;
        for (int i = 0; i < size; i++) {
            start[i] = -1;
            ResolveInfo ri = skins.get(i);
            ActivityInfo ai = ri.activityInfo;
            curPkg = ai.packageName;
            // Reads the skin's own "dx-skin" preferences through a package context. A missing
            // "time" (-1) or any exception skips that skin, and ties keep the first seen because
            // the comparison is strict: times 100, 250, 250 select the second package. If none
            // qualifies, null is returned.
            try {
                Context skinContext = context.createPackageContext(curPkg,
                        Context.CONTEXT_IGNORE_SECURITY);
                SharedPreferences sp = skinContext.getSharedPreferences("dx-skin",
                        Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
                if (sp != null) {
                    long time = sp.getLong("time", -1);
                    if (time != -1 && latest < time) {
                        latest = time;
                        retPkg = curPkg;
                    }
                }
            } catch (Exception e) {
            }
        }

        return retPkg;
    }

    /**
     * Takes an optional Time to reuse; hour and minute come from it, while month, day and weekday
     * come from a fresh Calendar. The digit images change only when the first half of the flip
     * ends, not when this method returns.
     */
    void refreshTime(final Context context, Time t) {
        if (t == null) {
            t = new Time();
        }
        t.setToNow();
        final int hour = t.hour;
        final int minute = t.minute;

        final Date date = new Date();
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH counts from 0, so the +1 makes March show as 3, and dateText looks like
        // "3/7" with no zero padding.
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        dateText = formatDate(month, day);

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a Tuesday looks up
        // "weatherclockwidget_week3" in this app's package; a missing name yields id 0, and
        // getString then throws.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        weekText = getResources().getString(getWeekStringId(context, dayOfWeek));

        // 24-hour mode uses "clock_dx"; otherwise hours 0 to 11 give "clock_am" and 12 to 23 give
        // "clock_pm", so 13:05 in 12-hour mode picks clock_pm.
        final boolean is24Hour = DateFormat.is24HourFormat(context);
        String name = "clock_dx";
        if (!is24Hour) {
            name = "clock_pm";
            if (hour < 12) {
                name = "clock_am";
            }
        }

        // Loaded on each refresh, as the am/pm/24h choice or the theme may change. dispatchDraw
        // casts it to BitmapDrawable, so the theme's am/pm/24h drawable must be a bitmap.
        background = PluginResources.getDrawable(this.context,
                themePackage, name);

        // First half of the flip, lasting 300 ms; its pivot uses timeLayout's current size, which
        // is 0 by 0 when called from onFinishInflate before layout.
        final Rotate3dAnimation animation = new Rotate3dAnimation(
                0, -90, timeLayout.getWidth() / 2, timeLayout.getHeight(), 0, false);
        animation.setDuration(300);
        animation.setAnimationListener(new AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The digits are swapped once the first half has finished, and then the second half
            // (90 to 360) plays; hour and minute are the values captured above, not read again.
            public void onAnimationEnd(Animation firstHalf) {
                setTimeDigits(context, hour, minute);
                final Rotate3dAnimation animation = new Rotate3dAnimation(
                        90, 360, timeLayout.getWidth() / 2, timeLayout.getHeight(), 0, false);
                animation.setDuration(300);
                timeLayout.startAnimation(animation);
            }
        });
        timeLayout.startAnimation(animation);

        // Get font color
        loadColors(context);
    }

    /**
     * Sets the colours that dispatchDraw uses for the date and weekday; each is looked up first in
     * themePackage, then in this app.
     */
    private void loadColors(final Context context) {
        dateColor = resolveColor(context,
                "clockwidget_date_font_color");
        weekColor = resolveColor(context,
                "clockwidget_week_font_color");
    }

    private static int getWeekStringId(final Context context, final int dayOfWeek) {
        int id = getStringId(context, "weatherclockwidget_week" + dayOfWeek);
        return id;
    }

    /**
     * getIdentifier returns 0 when the name is not found, and callers pass that id straight on to
     * Resources.
     */
    private static int getStringId(Context context, String resName) {
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        int id = res.getIdentifier(resName, "string", packageName);
        return id;       
    }

    private String formatDate(final int month, final int day) {
        return String.valueOf(month) + "/" + String.valueOf(day);
    }
    
    /**
     * Falls back to this app's own colour resource; the name must exist there, because getColor
     * with id 0 throws Resources.NotFoundException.
     */
    private static int getColor2(Context context, String resName) {
        int id = context
                .getResources()
                .getIdentifier(resName, "color", context.getPackageName());
        return context.getResources().getColor(id);
    }

    /**
     * A theme colour whose value is 0 (fully transparent black) cannot be told apart from "not
     * found" and is replaced by the app's colour.
     */
    private int resolveColor(Context context, String resName) {
        int color = getThemeColor(context, resName);
        if (color == 0) {
            color = getColor2(context, resName);
        }
        return color;
    }

    /**
     * Looks the colour up by name in the theme package's own resources; any failure, such as the
     * package being missing, yields 0.
     */
    private int getThemeColor(Context context, String resName) {
        int color = 0;
        if (themePackage != null) {
            try {
                Context themeContext = context
                        .createPackageContext(
                                themePackage,
                                Context.CONTEXT_IGNORE_SECURITY);

                int id = themeContext
                        .getResources()
                        .getIdentifier(resName, "color",
                                themePackage);
                if (id != 0) {
                    color = themeContext.getResources().getColor(id);
                }
            } catch (Exception e) {
            }
        }
        return color;
    }

    /**
     * Splits hour and minute into four digit images plus a separator loaded from key "clock_10".
     * In 12-hour mode only hours above 12 are reduced, so 13 shows as 01, 12 stays 12 and 0 shows
     * as 00; 13:05 gives digits 0, 1, 0, 5.
     */
    public void setTimeDigits(Context context, int hour, int minute) {

        boolean is24 = DateFormat.is24HourFormat(context);

        if (hour > 12 && !is24) {
            hour -= 12;
        }

        splitImage.setImageDrawable(getDigitDrawable(getContext().getApplicationContext(), 10));
        hourTensImage.setImageDrawable(getDigitDrawable(getContext().getApplicationContext(), hour / 10));
        hourUnitImage.setImageDrawable(getDigitDrawable(getContext().getApplicationContext(), hour % 10));
        minuteTensImage.setImageDrawable(getDigitDrawable(getContext().getApplicationContext(), minute / 10));
        minuteUnitImage.setImageDrawable(getDigitDrawable(getContext().getApplicationContext(), minute % 10));
    }

    /**
     * Maps keys like "clock_7" to SoftReferences of theme drawables; an entry is rebuilt when its
     * reference has been cleared.
     */
    private Map drawableCache = new WeakHashMap();

    /**
     * Returns the cached drawable while its SoftReference still holds one; otherwise it loads
     * "clock_"+digit from themePackage and caches a new reference.
     */
    private Drawable getDigitDrawable(Context context, int digit) {
        String key = "clock_" + digit;
        Drawable d = null;
        if (drawableCache.get(key) != null
                && (drawableCache.get(key) == null || ((SoftReference) drawableCache.get(key)).get() != null)) {
            d = (Drawable) (((SoftReference) drawableCache.get(key)).get());
        } else {
            SoftReference sr = new SoftReference(PluginResources.getDrawable(this.context,
                    themePackage, key));
            drawableCache.put(key, sr);
            d = (Drawable) sr.get();
        }
        return d;
    }

    /**
     * Inflation has already run onFinishInflate with themeId -1, so the first theme comes from the
     * global key. A non-empty id is parsed into themeId and reloads the theme; otherwise the
     * current time in milliseconds becomes the id, and the per-widget key is first read at the
     * next loadTheme, such as in onResume.
     */
    public static ClockWidgetView create(Context context, ViewGroup parent,
            LayoutInflater inflater, String id) {
        ClockWidgetView view = (ClockWidgetView) inflater.inflate(
                R.layout.clock_widget, parent, false);
        if (id != null && !"".equals(id)) {
            view.setTitle(id);
        }

        if (view.themeId == -1) {
            view.themeId = Calendar.getInstance().getTimeInMillis();
        }
        return view;
    }

    @Override
    public boolean onLongClick(View view) {
        return view != this && performLongClick();
    }

    @Override
    public int[] getSize() {
        int[] size = new int[2];
        size[0] = 2;
        size[1] = 2;
        return size;
    }

    @Override
    public int getWidgetType() {
        return 18;
    }

    /**
     * Returns "-1" until create or setTitle assigns an id.
     */
    public String getWidgetId() {
        return Long.toString(themeId);
    }

    /**
     * The string must be the numeric widget id; a non-number is logged and leaves themeId and the
     * theme unchanged.
     */
    public void setTitle(String id) {
        try {
            themeId = Long.parseLong(id);
            loadTheme();
        } catch (NumberFormatException e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        onPause();
    }
    
    @Override
    public void onPause() {
        if (context != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; that exception is swallowed, so repeated pause or destroy calls do
                // nothing further.
                context.unregisterReceiver(timeReceiver);
            } catch (Exception e) {
            }
        }
    }

    // Tries the known clock apps in turn; the last candidate is returned even if it is not installed.
    private Intent createAlarmIntent() {
        PackageManager pm = context.getPackageManager();
        Intent it = new Intent();
        it.setComponent(new ComponentName("com.daldato.clock",
                "com.daldato.clock.AlarmPanelActivity"));
        // An explicit component resolves to a list entry only when that activity is installed;
        // each null or empty result moves on to the next candidate.
        List<ResolveInfo> list = pm.queryIntentActivities(it, 0);
        if (list == null || list.size() <= 0) {
            it.setComponent(new ComponentName("com.android.deskclock",
                    "com.android.deskclock.AlarmClock"));
            list = pm.queryIntentActivities(it, 0);
            if (list == null || list.size() <= 0) {
                it.setComponent(new ComponentName("com.htc.android.worldclock",
                        "com.htc.android.worldclock.WorldClockTabControl"));
                list = pm.queryIntentActivities(it, 0);
                if (list == null || list.size() <= 0) {
                    it.setComponent(new ComponentName(
                            "com.motorola.blur.alarmclock",
                            "com.motorola.blur.alarmclock.AlarmClock"));
                    list = pm.queryIntentActivities(it, 0);
                    if (list == null || list.size() <= 0) {
                        it.setComponent(new ComponentName(
                                "com.android.alarmclock",
                                "com.android.alarmclock.AlarmClock"));
                        list = pm.queryIntentActivities(it, 0);
                        if (list == null || list.size() <= 0) {
                            it.setComponent(new ComponentName(
                                    "com.sec.android.app.clockpackage",
                                    "com.sec.android.app.clockpackage.ClockPackage"));
                            list = pm.queryIntentActivities(it, 0);
                            if (list == null || list.size() <= 0) {
                                it.setComponent(new ComponentName(
                                        "com.digitalaria.clock",
                                        "com.digitalaria.clock.MainActivity"));
                                list = pm.queryIntentActivities(it, 0);
                                if (list == null || list.size() <= 0) {
                                    it.setComponent(new ComponentName(
                                            "zte.com.cn.alarmclock",
                                            "zte.com.cn.alarmclock.AlarmClock"));
                                    list = pm.queryIntentActivities(it, 0);
                                    if (list == null || list.size() <= 0) {
                                        it.setComponent(new ComponentName(
                                                "com.android.clock",
                                                "com.android.clock.Clock"));
                                        list = pm.queryIntentActivities(it, 0);
                                        if (list == null || list.size() <= 0) {
                                            it.setComponent(new ComponentName(
                                                    "com.google.android.deskclock",
                                                    "com.android.deskclock.DeskClock"));
                                            list = pm.queryIntentActivities(it, 0);
                                            if (list == null || list.size() <= 0) {
                                                it.setComponent(new ComponentName(
                                                        "com.lenovomobile.deskclock",
                                                        "com.lenovomobile.clock.Clock"));
                                                list = pm.queryIntentActivities(it, 0);
                                                if (list != null && list.size() > 0) {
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
        }
        return it;

    }

    @Override
    public void onClick(View v) {
        // Clicks within 1400 ms of the last accepted one are ignored: after a click accepted at
        // 5000, a click at 6000 does nothing and one at 6500 opens the app. Any exception from
        // startActivity, such as when the final candidate is not installed, is swallowed.
        if (context != null) {
            try {
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 1400) {
                    lastClickTime = now;
                    Intent it = createAlarmIntent();
                    context.startActivity(it);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Receiver for the four actions filtered in onFinishInflate and onResume; it is built with
     * this view.
     */
    private final BroadcastReceiver
        timeReceiver = new DXHotScrollListener(this);

    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
            context.registerReceiver(timeReceiver, filter);
        } catch (Exception e) {
        }
        loadTheme();
        refreshTime(context, null);
    }

    @Override
    public void onStop() {
        // Both calls share one try, so drawableCache is cleared only if unregistering succeeds;
        // after onPause has already unregistered, the exception skips the clear.
        try {
            context.unregisterReceiver(timeReceiver);
            drawableCache.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public void setViewVisible(boolean visible, View v) {
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTag(WidgetHostInfo tag) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        if (background != null) {
            int width = ((BitmapDrawable) background).getBitmap().getWidth();
            background.setBounds(0, 0, width,
                    ((BitmapDrawable) background).getBitmap().getHeight());
            canvas.translate(getWidth() / 2 - width / 2, DisplayUtils.dpToPx(40));
            background.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        Paint p = textPaint;
        
        // Date and weekday are centred together with a 10 dp gap: width 300 px, date 40 px,
        // weekday 30 px and gap 15 px give len 85, start 107 and the weekday at 162. refreshTime
        // must set dateText and weekText before the first draw.
        int len = (int) p.measureText(dateText) + (int)p.measureText(weekText) + DisplayUtils.dpToPx(10);
        int startDrawTextPointX = (getWidth() - len) / 2;
        p.setColor(dateColor);
        canvas.drawText(dateText, startDrawTextPointX, DisplayUtils.dpToPx(125), p);
        p.setColor(weekColor);
        canvas.drawText(weekText, (int) p.measureText(dateText) + startDrawTextPointX + DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(125), p);
        canvas.restore();
    }

    public boolean canRefresh() {
        return true;
    }
}
