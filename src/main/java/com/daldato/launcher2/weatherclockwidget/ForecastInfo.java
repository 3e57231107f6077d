/*
 * Immutable record of one day's forecast: a date, a status text, low and high temperatures and a
 * power string. fromJSON and toJSON map it to and from a compact JSONObject with keys d, s, lt, ht
 * and p, with the date stored as epoch milliseconds. The two methods must use the same keys for
 * saved data to read back.
 */
package com.daldato.launcher2.weatherclockwidget;

import java.util.Date;

import org.json.JSONObject;

/**
 * Hold forecast info.
 */
public class ForecastInfo {
    private final Date date;
    private final String status;
    private final int lowTemperature;
    private final int highTemperature;
    private final String power;

    public ForecastInfo(Date date,
            String status,
            int lowTemperature,
            int highTemperature,
            String power) {
        this.date = date;
        this.status = status;
        this.lowTemperature = lowTemperature;
        this.highTemperature = highTemperature;
        this.power = power;
    }

    public Date getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public int getLowTemperature() {
        return lowTemperature;
    }

    public int getHighTemperature() {
        return highTemperature;
    }

    public String getPower() {
        return power;
    }

    public static ForecastInfo fromJSON(JSONObject jsonForecastInfo) throws Exception {
        // A missing key or a value of the wrong type makes the JSONObject getters throw, and the
        // exception propagates to the caller instead of yielding a partial object.
        return new ForecastInfo(new Date(jsonForecastInfo.getLong("d")),
                jsonForecastInfo.getString("s"),
                jsonForecastInfo.getInt("lt"),
                jsonForecastInfo.getInt("ht"),
                jsonForecastInfo.getString("p"));
    }

    public JSONObject toJSON() throws Exception {
        JSONObject jsonForecastInfo = new JSONObject();
        // A null date throws NullPointerException here, so only instances with a date can be
        // written.
        jsonForecastInfo.put("d", date.getTime());
        jsonForecastInfo.put("s", status);
        jsonForecastInfo.put("lt", lowTemperature);
        jsonForecastInfo.put("ht", highTemperature);
        jsonForecastInfo.put("p", power);
        return jsonForecastInfo;
    }
}
