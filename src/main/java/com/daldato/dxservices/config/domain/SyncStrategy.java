/*
 * Decides whether config should be fetched again, using a sync policy stored as an entry. The
 * constructor reads the valid sync entry once and turns its mode bits into flags. shouldSync then
 * weighs the time since the last update against network state, the policy, and a per-device minute
 * offset taken from the telephony device ID.
 */
package com.daldato.dxservices.config.domain;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncStrategy {

    private Context mContext;

    private DbHelper mDbHelper;

    /**
     * These are bit flags: 1 enables the hourly wifi rule, 2 enables the daily automatic rule, and
     * 4 means a cycle length in minutes is supplied.
     */
    private int mode;

    private int cycle;

    private boolean wifi, auto;

    public SyncStrategy(Context context) throws JSONException {
        mContext = context;
        mDbHelper = new DbHelper(context);
        Entry entry;
        SQLiteDatabase db = null;
        try {
            // The database is closed before the JSON is parsed. A value that is not JSON or has no
            // mode throws JSONException out of this constructor.
            db = mDbHelper.getReadableDatabase();
            entry = Entry.getValidOneFrom("com.daldato.config", "sync", db);
        } finally {
            if (db != null)
                db.close();
        }

        // With no policy entry every flag stays off, so only the first-sync, clock-change and
        // one-week rules apply.
        if (entry == null) {
            mode = 0;
        } else {
            JSONObject json = new JSONObject(entry.getValue());

            mode = json.getInt("mode");
            if ((mode & 4) != 0) {
                cycle = json.getInt("cycle");
            }
        }

        if ((mode & 1) != 0) {
            wifi = true;
        }
        if ((mode & 2) != 0) {
            auto = true;
        }
    }

    public boolean shouldSync(Date lastUpdate) {
        if (lastUpdate == null)
            return true;

        long interval = new Date().getTime() - lastUpdate.getTime();

        if (!isNetworkAvailable())
            return false;

        // The interval is in milliseconds. A negative value means the clock now reads earlier than
        // the stored update time, and that forces a sync.
        if (interval < 0)
            return true;

        // The rules are checked in order: more than 3600000 ms, one hour, while on wifi, then more
        // than 604800000 ms, one week, on any network.
        if (wifi && isWifiAvailable()) {
            if (interval > 3600000)
                return true;
        }

        if (interval > 604800000)
            return true;

        // cycle
        if (cycle != 0) {
            // Whole minutes are compared, so with a cycle of 30 an interval of 30.9 minutes counts
            // as 30 and returns false. A set cycle decides the result, so the automatic rule below
            // is never reached.
            return (interval / 60000) > cycle;
        }

        // automation
        if (auto) {
            long uniqueNumeric = getUniqueNumeric();
            Date midNightOfTomorrow = getMidNightOfTomorrow(lastUpdate);

            // The next update falls at the midnight after the last update plus an offset of 0 to
            // 1439 minutes. With offset 90 and a last update at 10:00, a sync becomes due at 01:30
            // the next day.
            long nextUpdate = midNightOfTomorrow.getTime() + (uniqueNumeric % 1440) * 60000;

            return (new Date().getTime() > nextUpdate);
        }

        return false;
    }

    private static Date getMidNightOfTomorrow(Date lastUpdate) {
        // This uses the default time zone, and hour, minute and second are zeroed before one day
        // is added.
        Calendar cal = Calendar.getInstance();
        cal.setTime(lastUpdate);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    private boolean isWifiAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null)
            return false;

        NetworkInfo network = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return network == null ? false : network.getState() == NetworkInfo.State.CONNECTED;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null)
            return false;

        NetworkInfo network = mgr.getActiveNetworkInfo();
        return network == null ? false : network.getState() == NetworkInfo.State.CONNECTED;
    }

    private long getUniqueNumeric() {
        String imei = getIMEI();
        // A missing device ID gives offset zero, so the automatic sync falls due right at
        // midnight.
        if (imei == null)
            return 0;
        // A digit-only ID parses directly. Any other ID is first turned into its character codes.
        // Only the value modulo 1440 is used, so it is reduced here to stay within long range.
        String digits = TextUtils.isDigitsOnly(imei) ? imei : imeiToNumeric(imei);
        return new BigInteger(digits).mod(BigInteger.valueOf(1440)).longValue();
    }

    private String getIMEI() {
        TelephonyManager teleMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        return teleMgr.getDeviceId();
    }

    /**
     * Translates a IMEI to a numeric.
     *
     * IMEI: International Mobile Equipment Identity.
     *
     * @param imei
     *            A string of characters represents a IMEI
     * @return the character codes of the IMEI concatenated as a decimal string
     */
    private String imeiToNumeric(String imei) {
        StringBuilder numberic = new StringBuilder();
        char[] chars = imei.toCharArray();
        for (char c : chars) {
            // Codes are appended with no separator. For example, A1 gives 65 and 49, joined as
            // 6549, which reduces to 789 modulo 1440.
            numberic.append((int) c);
        }
        return numberic.toString();
    }
}
