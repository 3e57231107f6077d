/*
 * Holds one immutable stat event: category, sub type, source, tag, priority, payload and an
 * optional extra, plus a capture time shifted into ServerTime's server time zone when the object
 * is built. The second constructor copies the fields from an EventDescriptor and leaves extra
 * null. Static helpers build a small JSON string of package name, version and key, either from the
 * running app's PackageManager data or from given values.
 */
package com.daldato.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord2 {
    private final int category;
    private final int subType;
    private final int source;
    private final String tag;
    private final int priority;

    // The extra field of the record.
    private final String extra;

    private final Object payload;

    public EventRecord2(int category, int subType, int source, String tag, int priority,
        Object payload, String extra) {
        this.category = category;
        this.subType = subType;
        this.source = source;
        this.tag = tag;
        this.priority = priority;
        this.payload = payload;
        this.extra = extra;

        // Shift the local time into the server time zone.
        Calendar cal = Calendar.getInstance();
        // The shift adds the server offset minus the local offset for the current instant; with
        // local +1 h and server +8 h the clock moves 7 h ahead, so getTime() no longer gives the
        // true epoch instant.
        int localOffset = cal.getTimeZone().getOffset(cal.getTimeInMillis());
        int timeoffset = ServerTime.serverTimeZone.getOffset(cal.getTimeInMillis());
        cal.add(Calendar.MILLISECOND, timeoffset - localOffset);
        time = cal.getTime();
    }

    public EventRecord2(EventDescriptor descriptor, Object payload) {
        this(
            descriptor.getCategory(),
            descriptor.getSubType(),
            descriptor.getSource(),
            descriptor.getTag(),
            descriptor.getPriority(),
            payload,
            null);
    }

    public int getCategory() {
        return category;
    }

    public int getSubType() {
        return subType;
    }

    public int getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    public Object getPayload() {
        return payload;
    }

    public String getExtra() {
        return extra;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Set once in the constructor from the shifted calendar.
     */
    private final Date time;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(category);
        sb.append(":");
        sb.append(subType);
        sb.append(":");
        sb.append(source);
        sb.append(":");
        sb.append(tag);
        sb.append(":");
        sb.append(time);
        sb.append(":");
        sb.append(extra);
        sb.append(":");
        sb.append(payload);
        sb.append("]");
        return sb.toString();
    }

    /**
     * A package that cannot be found, or a null PackageInfo, gives a null version.
     */
    public static String buildPackageJson(Context context, String key) {
        String pkg = context.getPackageName();
        String ver = null;
        PackageInfo pi;

        try {
            pi = context.getPackageManager().getPackageInfo(pkg, 0);
            ver = pi != null ? pi.versionName : null;
        } catch (PackageManager.NameNotFoundException e) {
            ver = null;
        }

        return buildJson(pkg, ver, key);
    }

    /**
     * The int version is written as its decimal string.
     */
    public static String buildVersionJson(String pkg, int ver, String key) {
        return buildJson(pkg, String.valueOf(ver), key);
    }

    /**
     * org.json drops a key whose value is null, so a null ver or key is left out; a JSONException
     * is ignored and the object built so far is returned.
     */
    public static String buildJson(String pkg, String ver, String key) {
        JSONObject json = new JSONObject();

        try {
            json.put("pkg", pkg);
            json.put("ver", ver);
            json.put("key", key);
        } catch (JSONException e) {
        }

        return json.toString();
    }
}
