package com.nd.hilauncherdev.response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array of a server answer, read element by element.
 */
public class JsonArrayWrapper {

    private final JSONArray array;

    JsonArrayWrapper(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    /** The object at index. */
    public JsonNode getObject(int index) throws JsonParseException {
        try {
            return new JsonNode(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonParseException("no object at " + index, e);
        }
    }
}
