package com.nd.hilauncherdev.drawer.view.searchbox.hotword;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads one field of every entry of a hot-word list: the list is the JSON text's top-level array,
 * or the first array among its top-level object's values.
 */
class HotWordParser {

    static List parseField(String json, String field) throws JSONException {
        List values = new ArrayList();
        Object root = new JSONTokener(json).nextValue();
        JSONArray entries = null;
        if (root instanceof JSONArray) {
            entries = (JSONArray) root;
        } else if (root instanceof JSONObject) {
            JSONObject object = (JSONObject) root;
            for (Iterator<String> keys = object.keys(); keys.hasNext() && entries == null;) {
                entries = object.optJSONArray(keys.next());
            }
        }
        if (entries == null)
            return values;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && entry.has(field))
                values.add(entry.getString(field));
        }
        return values;
    }
}
