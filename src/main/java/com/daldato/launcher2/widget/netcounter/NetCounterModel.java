/*
 * Keeps persistent WiFi and mobile byte counters from the per-interface totals in
 * /proc/self/net/dev, stored in the "network_counter_prefs" SharedPreferences. Each read parses
 * the file into three shared static arrays. The "last_*_bytes" values are a baseline, and live
 * usage is the stored daily, monthly or total sum plus the current counter minus that baseline,
 * floored at zero. As a BroadcastReceiver it folds that delta into the stored sums when the date
 * changes, at shutdown and when WiFi disconnects. A change of month also archives the month's
 * mobile total under a "record_" key. The counter methods are static synchronized and re-read the
 * file first, because the byte getters read whatever the last parse left in the arrays.
 */
package com.daldato.launcher2.widget.netcounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NetCounterModel extends BroadcastReceiver {
    /**
     * Each array holds the 16 numeric columns of one interface line as text. Index 0 is received
     * bytes and index 8 is transmitted bytes. An interface missing from the file keeps its
     * previous values, which start at "0".
     */
    static String[] eth0Stats = new String[] {
            "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"
    };

    static String[] mobileStats = new String[] {
            "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"
    };

    static String[] wlanStats = new String[] {
            "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Runs on every broadcast, so the baseline exists before any delta is computed from it.
        ensureBaseline(context);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = (NetworkInfo) intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only a WiFi connection reported as DISCONNECTED is handled; mobile changes and other
            // states are ignored.
            if (info != null
                    && info.getState().equals(NetworkInfo.State.DISCONNECTED)
                    && info.getType() == ConnectivityManager.TYPE_WIFI) {
                onWifiDisconnected(context);
            }
        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            onShutdown(context);
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIME_TICK.equals(action)) {
            // The time tick arrives about once a minute, and updateDate ignores it unless the
            // stored date differs from today.
            updateDate(context);
        }
    }

    /* package */String defaultStats = "0,0,0,0,0,0,0,0,0,0,0,0";

    /**
     * Stores the current counters as the baseline only when none is stored yet. Usage from before
     * the first run is therefore never counted.
     */
    synchronized static public void ensureBaseline(Context context) {
        if (context != null) {
            readTrafficStats();
            SharedPreferences preferences = context.getSharedPreferences(
                    "network_counter_prefs", Context.MODE_PRIVATE);
            if (!preferences.contains("last_gprs_bytes")) {
                SharedPreferences.Editor editor = preferences.edit();
                long wb = wifiBytes();
                long gb = mobileBytes();
                editor.putLong("last_gprs_bytes", gb);
                editor.putLong("last_wifi_bytes", wb);
                editor.commit();
            }
        }
    }

    /**
     * Splits each line at ":" and splits the numbers on single spaces. Runs of spaces give empty
     * tokens, which the loops skip, so the non-empty values are packed from index 0. A missing
     * file leaves the arrays unchanged.
     */
    public static void readTrafficStats() {
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/self/net/dev");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fr != null) {
            BufferedReader br = new BufferedReader(fr, 500);
            int index = 0;
            int getpos = 0;

            String line = null;
            try {
                while ((line = br.readLine()) != null) {
                    // interface names are right-aligned, so the raw line is matched
                    String[] keyvalue = line.trim().split(":");
                    // The prefixes assume the interface name is padded to six characters: two
                    // spaces before "eth0", one before "wlan0" and none before "rmnet0".
                    if (line.startsWith("  eth0")) {
                        String[] stats = keyvalue[1].trim().split(" ");
                        getpos = 0;
                        for (int i = 0; i < stats.length; i++) {
                            if (stats[i].length() > 0) {
                                eth0Stats[getpos] = stats[i];
                                getpos++;
                            }
                        }
                    } else if (line.startsWith("rmnet0")) {
                        String[] stats = keyvalue[1].trim().split(" ");
                        getpos = 0;
                        for (int i = 0; i < stats.length; i++) {
                            if (stats[i].length() > 0) {
                                mobileStats[getpos] = stats[i];
                                getpos++;
                            }
                        }
                    } else if (line.startsWith(" wlan0")) {
                        String[] stats = keyvalue[1].trim().split(" ");
                        getpos = 0;
                        for (int i = 0; i < stats.length; i++) {
                            if (stats[i].length() > 0) {
                                wlanStats[getpos] = stats[i];
                                getpos++;
                            }
                        }
                    }
                    index++;
                }

                fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sum of received and transmitted bytes on rmnet0 since the interface counters last started,
     * for example "1000" + "200" gives 1200.
     */
    public static long mobileBytes() {
        long mobileInBytes = Long.parseLong(mobileStats[0]);
        long mobileOutBytes = Long.parseLong(mobileStats[8]);
        long summaryDataBytes = mobileInBytes + mobileOutBytes;

        return summaryDataBytes;
    }

    public static long wifiBytes() {
        long wifiInBytes = Long.parseLong(wlanStats[0]);
        long wifiOutBytes = Long.parseLong(wlanStats[8]);
        long summaryDataBytes = wifiInBytes + wifiOutBytes;

        return summaryDataBytes;
    }

    /**
     * Runs when the stored year, month or day differs from today. The fields start as 0, so the
     * first call always counts as a change.
     */
    synchronized public static void updateDate(Context context) {
        if (context != null) {
            readTrafficStats();
            SharedPreferences preferences = context.getSharedPreferences(
                    "network_counter_prefs", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            Calendar calendar = Calendar.getInstance();

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            int myear = preferences.getInt("year", 0);
            int mmonth = preferences.getInt("month", 0);
            int mday = preferences.getInt("day", 0);

            if (year != myear || month != mmonth || day != mday) {
                long wb = wifiBytes();
                long gb = mobileBytes();
                // If no baseline is stored, it defaults to the current value, so the delta is
                // zero.
                long lgb = preferences.getLong("last_gprs_bytes", gb);
                long lb = preferences.getLong("last_wifi_bytes", wb);

                // The baseline moves to the current counters so the next delta starts from this
                // moment.
                editor.putLong("last_wifi_bytes", wb);
                editor.putLong("last_gprs_bytes", gb);

                editor.putInt("year", year);
                editor.putInt("month", month);
                editor.putInt("day", day);

                // Usage since the baseline always goes into the totals. It goes into the monthly
                // sums only when the month is unchanged.
                long wt = nonNegative(wb - lb);
                long gt = nonNegative(gb - lgb);
                long wifiTotal = preferences.getLong("wifi_total_bytes", 0);
                long gprsTotal = preferences.getLong("gprs_total_bytes", 0);
                editor.putLong("wifi_total_bytes", wifiTotal + wt);
                editor.putLong("gprs_total_bytes", gprsTotal + gt);

                if (year != myear || month != mmonth) {
                    long gm = preferences.getLong("gprs_monthly_bytes", 0);
                    // The previous month's mobile sum plus this last delta is archived under
                    // "record_" with the year and 0-based month concatenated, for example month 11
                    // makes the key end in "11". The WiFi delta is added only to the total.
                    editor.putLong("record_" + myear + mmonth, gm + gt);

                    editor.putLong("gprs_monthly_bytes", 0);
                    editor.putLong("wifi_monthly_bytes", 0);
                    // Clearing has_remind allows the low-allowance reminder to appear again in the
                    // new month.
                    editor.putBoolean("has_remind", false);
                } else {
                    long wifiM = preferences.getLong("wifi_monthly_bytes", 0);
                    long gprsM = preferences.getLong("gprs_monthly_bytes", 0);
                    editor.putLong("wifi_monthly_bytes", wifiM + wt);
                    editor.putLong("gprs_monthly_bytes", gprsM + gt);
                }
                // Daily sums restart at zero on any date change, and the delta read here is not
                // added to them.
                editor.putLong("wifi_daily_bytes", 0);
                editor.putLong("gprs_daily_bytes", 0);

                editor.commit();
            }
        }
    }

    /**
     * Folds the delta into the total, monthly and daily sums, then sets the baseline to 0. After
     * that, the next delta is the full counter value read after the interface counters restart.
     */
    synchronized public static void onShutdown(Context context) {
        if (context != null) {
            readTrafficStats();
            SharedPreferences preferences = context.getSharedPreferences(
                    "network_counter_prefs", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            
            long wb = wifiBytes();
            long gb = mobileBytes();
            long lb = preferences.getLong("last_wifi_bytes", wb);
            long lgb = preferences.getLong("last_gprs_bytes", gb);
            editor.putLong("last_wifi_bytes", 0);
            editor.putLong("last_gprs_bytes", 0);

            long wt = nonNegative(wb - lb);
            long gt = nonNegative(gb - lgb);
            long wifiTotal = preferences.getLong("wifi_total_bytes", 0);
            long gprsTotal = preferences.getLong("gprs_total_bytes", 0);
            editor.putLong("wifi_total_bytes", wifiTotal + wt);
            editor.putLong("gprs_total_bytes", gprsTotal + gt);

            long wifiM = preferences.getLong("wifi_monthly_bytes", 0);
            long gprsM = preferences.getLong("gprs_monthly_bytes", 0);
            editor.putLong("wifi_monthly_bytes", wifiM + wt);
            editor.putLong("gprs_monthly_bytes", gprsM + gt);

            editor.putLong("wifi_daily_bytes", preferences.getLong("wifi_daily_bytes", 0) + wt);
            editor.putLong("gprs_daily_bytes", preferences.getLong("gprs_daily_bytes", 0) + gt);
            editor.commit();
        }
    }

    /**
     * Same folding as at shutdown, but for WiFi only. The WiFi baseline becomes 0, so the whole
     * wlan0 counter read next is treated as new usage.
     */
    synchronized public static void onWifiDisconnected(Context context) {
        if (context != null) {
            readTrafficStats();
            SharedPreferences preferences = context.getSharedPreferences(
                    "network_counter_prefs", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            
            long wb = wifiBytes();
            long lb = preferences.getLong("last_wifi_bytes", wb);
            long wt = nonNegative(wb - lb);
            editor.putLong("last_wifi_bytes", 0);

            long wifiTotal = preferences.getLong("wifi_total_bytes", 0);
            editor.putLong("wifi_total_bytes", wifiTotal + wt);

            long wifiM = preferences.getLong("wifi_monthly_bytes", 0);
            editor.putLong("wifi_monthly_bytes", wifiM + wt);

            editor.putLong("wifi_daily_bytes", preferences.getLong("wifi_daily_bytes", 0) + wt);
            editor.commit();
        }
    }

    /**
     * Returns null when the context is null, and otherwise returns the eight values read by
     * NetCounterDialog and NetCounterWidget. The live delta is added to each stored sum but
     * nothing is written back. For example, with a stored mobile monthly sum of 10 MB, a baseline
     * of 50 MB and a counter of 53 MB, index 4 is 13 MB.
     */
    synchronized public static long[] getCounterValues(Context context) {
        long[] ret = null;
        if (context != null) {
            ret = new long[8];
            readTrafficStats();
            SharedPreferences preferences = context.getSharedPreferences(
                    "network_counter_prefs", Context.MODE_PRIVATE);

            long wb = wifiBytes();
            long gb = mobileBytes();
            long lb = preferences.getLong("last_wifi_bytes", wb);
            long lgb = preferences.getLong("last_gprs_bytes", gb);

            long wt = nonNegative(wb - lb);
            long gt = nonNegative(gb - lgb);

            ret[0] = preferences.getLong("wifi_daily_bytes", 0) + wt;
            ret[1] = preferences.getLong("wifi_monthly_bytes", 0) + wt;
            ret[2] = preferences.getLong("wifi_total_bytes", 0) + wt;

            ret[3] = preferences.getLong("gprs_daily_bytes", 0) + gt;
            ret[4] = preferences.getLong("gprs_monthly_bytes", 0) + gt;
            ret[5] = preferences.getLong("gprs_total_bytes", 0) + gt;

            ret[6] = preferences.getLong("ordered_bytes", 0); /* volume already
                                                               * ordered */
            ret[7] = preferences.getLong("final_estimate", 1);
        }

        return ret;
    }

    /**
     * Makes the current counters the new baseline and zeroes every sum and the reminder flag. It
     * then deletes archived months going backwards from last month.
     */
    synchronized public static void resetCounters(Context context) {
        if (context != null) {
            readTrafficStats();
            SharedPreferences preferences = context.getSharedPreferences(
                    "network_counter_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            long wb = wifiBytes();
            long gb = mobileBytes();

            editor.putBoolean("has_remind", false);
            editor.putLong("last_gprs_bytes", gb);
            editor.putLong("last_wifi_bytes", wb);

            editor.putLong("wifi_total_bytes", 0);
            editor.putLong("gprs_total_bytes", 0);

            editor.putLong("gprs_monthly_bytes", 0);
            editor.putLong("wifi_monthly_bytes", 0);

            editor.putLong("wifi_daily_bytes", 0);
            editor.putLong("gprs_daily_bytes", 0);

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            // Removals only take effect at commit, so contains still sees the stored keys. The
            // walk stops at the first month with no record, and any records older than that gap
            // are kept.
            while (true) {
                int[] ym = previousMonth(year, month);
                String s = "record_" + ym[0] + ym[1];
                if (preferences.contains(s)) {
                    editor.remove(s);
                } else {
                    break;
                }

                year = ym[0];
                month = ym[1];
            }

            editor.commit();
        }
    }

    /**
     * Overwrites the mobile daily and monthly sums, the ordered bytes and the settlement day with
     * the edited values. WiFi values and totals are left as they are.
     */
    synchronized public static void setCounterValues(Context context, long daily, long monthly,
            long ordered, int estimate) {
        if (context != null) {
            readTrafficStats();
            SharedPreferences.Editor editor = context.getSharedPreferences("network_counter_prefs",
                    Context.MODE_PRIVATE).edit();
            long gb = mobileBytes();

            // Resetting the mobile baseline to now stops usage already present in the counter from
            // being added on top of the edited values.
            editor.putLong("last_gprs_bytes", gb);
            editor.putLong("gprs_monthly_bytes", monthly);
            editor.putLong("gprs_daily_bytes", daily);
            editor.putLong("ordered_bytes", ordered);
            editor.putLong("final_estimate", estimate);
            editor.commit();
        }
    }

    /**
     * Deltas are clamped because the interface counter can be below the stored baseline, for
     * example after the counters restart.
     */
    public static long nonNegative(long v) {
        return v <= 0 ? 0 : v;
    }

    /**
     * Returns null for a null context. Otherwise each HashMap holds "year", 0-based "month" and
     * "bytes", newest first. The current month comes first, with the stored monthly sum plus the
     * live delta.
     */
    synchronized public static List getHistory(Context context) {
        List ret = null;
        if (context != null) {
            readTrafficStats();
            ret = new ArrayList();
            SharedPreferences preferences = context.getSharedPreferences(
                    "network_counter_prefs", Context.MODE_PRIVATE);
            HashMap m;
            long gb = mobileBytes();
            long lgb = preferences.getLong("last_gprs_bytes", gb);
            long gt = nonNegative(gb - lgb);
            long gm = preferences.getLong("gprs_monthly_bytes", 0);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            m = new HashMap();

            m.put("year", year);
            m.put("month", month);
            m.put("bytes", gm + gt);
            ret.add(m);

            // Archived months are added going backwards until the first month without a record
            // key.
            while (true) {
                int[] ym = previousMonth(year, month);
                String s = "record_" + ym[0] + ym[1];

                if (preferences.contains(s)) {
                    m = new HashMap();
                    m.put("year", ym[0]);
                    m.put("month", ym[1]);
                    m.put("bytes", preferences.getLong(s, 0));
                    ret.add(m);
                    year = ym[0];
                    month = ym[1];
                } else {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Steps back one month on the 0-based scale, wrapping January to December of the previous
     * year: (year, 0) gives (year − 1, 11).
     */
    private static int[] previousMonth(int year, int month) {
        int[] ym = new int[] {
                year, month
        };
        if (month == 0) {
            ym[0] = year - 1;
            ym[1] = 11;
        } else {
            ym[0] = year;
            ym[1] = month - 1;
        }

        return ym;
    }

    synchronized public static void setRemindOrNot(Context context, boolean b) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("network_counter_prefs",
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean("remind_or_not", b);
            editor.commit();
        }
    }

    /**
     * The user's reminder setting, which is on by default.
     */
    synchronized public static boolean isRemindOrNot(Context context) {
        boolean ret = true;

        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("network_counter_prefs",
                    Context.MODE_PRIVATE);
            ret = preferences.getBoolean("remind_or_not", true);
        }

        return ret;
    }

    /**
     * Records whether the low-allowance reminder has already been shown. updateDate clears it at a
     * month change and resetCounters clears it as well.
     */
    synchronized public static boolean hasRemind(Context context) {
        boolean ret = false;
        if (context != null) {
            ret = context.getSharedPreferences("network_counter_prefs", Context.MODE_PRIVATE)
                    .getBoolean("has_remind", false);
        }

        return ret;
    }

    synchronized public static void setHasRemind(Context context, Boolean hasRemind) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("network_counter_prefs",
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean("has_remind", hasRemind);
            editor.commit();
        }
    }
}
