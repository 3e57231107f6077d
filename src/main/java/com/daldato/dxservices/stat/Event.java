package com.daldato.dxservices.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件
 * <ol>
 * <li>数据类型，数据类型参见{@link Constant.DataType}。</li>
 * <li>数据策略，数据策略参见{@link Constant.DataPolicy}。</li>
 * <li>事件标签。</li>
 * <li>事件发生时间。</li>
 * <li>事件原始值。</li>
 * </ol>
 * 
 */
public class Event {

    /**
     * All fields are final and set once in the constructor. The event time is fixed when the
     * object is built, not when it is stored or sent.
     */
    private final int reportPolicy;
    private final int dataType;
    private final int dataPolicy;
    private final String tag;
    private final Date time;
    private final int priority;
    private final Object originalValue;
    private final String encodedValue;

    /**
     * 构造方法。
     * 
     * @param reportPolicy
     *            报告策略
     * @param dataType
     *            数据类型，数据类型参见{@link Constant.DataType}。
     * @param dataPolicy
     *            数据策略，数据策略参见{@link Constant.DataPolicy}。
     * @param tag
     *            事件标签
     * @param priority
     *            事件优先级
     * @param originalValue
     *            事件原始值
     * @param encodedValue
     *            编码后的事件值
     */
    public Event(int reportPolicy, int dataType, int dataPolicy, String tag,
            int priority, Object originalValue, String encodedValue) {
        super();
        this.reportPolicy = reportPolicy;
        this.dataType = dataType;
        this.dataPolicy = dataPolicy;
        this.tag = tag;
        this.priority = priority;
        this.originalValue = originalValue;
        this.encodedValue = encodedValue;

        // The current instant is moved by the difference between the offset of
        // EventHelper.DEFAULT_TIMEZONE and the device zone's offset. The Date's local reading then
        // equals the wall-clock time in the default zone. Example: with the device at UTC+0 and
        // the default zone at UTC+8, the time moves forward 28,800,000 ms.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        /* shift the local time into the default time zone */
        int srcOffset = tz.getOffset(cal.getTimeInMillis());
        cal.add(Calendar.MILLISECOND,
                EventHelper.DEFAULT_TIMEZONE.getOffset(cal.getTimeInMillis())
                        - srcOffset);
        time = cal.getTime();
    }

    /**
     * 获取事件的报告策略。
     * 
     * @return 事件的报告策略
     */
    public int getReportPolicy() {
        return reportPolicy;
    }

    /**
     * 获取事件的数据类型，数据类型参见{@link Constant.DataType}。
     * 
     * @return 事件的数据类型
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * 获取数据的保存与处理策略，数据策略参见{@link Constant.DataPolicy}。
     * 
     * @return 数据的保存与处理策略
     */
    public int getDataPolicy() {
        return dataPolicy;
    }

    /**
     * 返回事件的标签。
     * 
     * @return 事件的标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 返回事件的优先级。
     * 
     * @return 事件的优先级
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 返回事件的原始值。
     * 
     * @return 事件的原始值
     */
    public Object getOriginalValue() {
        return originalValue;
    }

    /**
     * 返回编码后的事件值。
     * 
     * @return 编码后的事件值
     */
    public String getEncodedValue() {
        return encodedValue;
    }

    /**
     * 返回事件的发生时间。
     * 
     * @return 事件的发生时间
     */
    public Date getTime() {
        return time;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Fields are joined with ':' in declaration order, with time printed by Date.toString.
        // Priority is not included.
        return "[" + reportPolicy + ":" + dataType + ":" + dataPolicy + ":"
                + tag + ":" + time + ":" + encodedValue + ":" + originalValue
                + "]";
    }

    /**
     * 获取已经格式化好的标签。
     * 
     * @param context
     *            应用程序上下文
     * @param customTagValue
     *            自定义标签值
     * @return 格式化的需要存入数据库的tag
     */
    public static String getTag(Context context, String customTagValue) {
        String pkgname = context.getPackageName();
        // If the package cannot be found, ver stays null and the tag is still built.
        String ver = null;
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(
                    pkgname, 0);
            if (null != pkg) {
                ver = pkg.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return getTAG(pkgname, ver, customTagValue);
    }

    /**
     * 返回格式化后的TAG字符串
     * 
     * @param packageName
     *            调用方的包名
     * @param version
     *            调用方的版本
     * @param customTagValue
     *            自定义的TAG值
     * @return 格式化后的TAG字符串
     */
    public static String getTAG(String packageName, String version,
            String customTagValue) {
        // org.json's put removes the key when the value is null. A null version or custom value
        // therefore leaves that key out instead of writing null, e.g. {"pkg":"a.b","key":"k"}.
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", packageName);
            json.put("ver", version);
            json.put("key", customTagValue);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
