/*
 * Holds one day's forecast values, set once in the constructor. It maps them to and from a JSON
 * object with short keys: d for the date in epoch milliseconds, s for the summary, lt and ht for
 * the low and high temperatures, and p for the condition.
 */
package com.daldato.launcher2.weatherclockwidget;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weather information of a specific day.
 */
public class WeatherRecord {
    private final Date date;

    private final String summary;

    private final int lowTemp;

    private final int highTemp;

    private final String condition;

    public WeatherRecord(Date date, String summary, int lowT, int highT, String condition) {
        this.date = date;
        this.summary = summary;
        this.lowTemp = lowT;
        this.highTemp = highT;
        this.condition = condition;
    }

    public Date getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public int getHighTemp() {
        return highTemp;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * All five keys are required; a missing one makes the JSONObject getter throw JSONException.
     */
    public static WeatherRecord fromJson(JSONObject jsonObject) throws JSONException {
        return new WeatherRecord(new Date(jsonObject.getLong("d")), jsonObject.getString("s"),
                jsonObject.getInt("lt"), jsonObject.getInt("ht"), jsonObject.getString("p"));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();

        // Requires a non-null date, since getTime is called on it.
        jo.put("d", date.getTime());
        jo.put("s", summary);
        jo.put("lt", lowTemp);
        jo.put("ht", highTemp);
        jo.put("p", condition);

        return jo;
    }
}
