/*
 * Holds an array of WeatherRecord and converts it to and from a JSON array element by element.
 * Null entries keep their positions, so a round trip preserves the array length.
 */
package com.daldato.launcher2.weatherclockwidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of weather records.
 */
public class WeatherInfoList {

    private final WeatherRecord[] items;

    /**
     * Stores the caller's array as it is, and getItems returns that same array.
     */
    public WeatherInfoList(WeatherRecord[] items) {
        this.items = items;
    }

    public WeatherRecord[] getItems() {
        return items;
    }

    public static WeatherInfoList fromJson(JSONArray jsonArray) throws JSONException {
        WeatherRecord[] items = new WeatherRecord[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            // A JSON null stays a null slot, so [{...}, null] gives two items with the second
            // null; a non-object entry makes getJSONObject throw.
            JSONObject object = jsonArray.isNull(i) ? null : jsonArray.getJSONObject(i);
            items[i] = (object == null) ? null : WeatherRecord.fromJson(object);
        }

        return new WeatherInfoList(items);
    }

    public JSONArray toJson() throws JSONException {
        JSONArray ja = new JSONArray();
        for (WeatherRecord item : items) {
            JSONObject object = (item == null) ? null : item.toJson();
            ja.put(object);
        }
        return ja;
    }

}
