package com.nd.hilauncherdev.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A node of a server's JSON answer: an object, an array or a plain value. Objects are read by key
 * (getInt, getString, optString..., or as a tree: getChild, getChildren, getAttribute, getValue); the get readers throw
 * JsonParseException when the key is missing or of another type, the opt and tree readers give
 * defaults instead.
 */
public class JsonNode {

    private final Object value;

    /** The answer raw, which must be a JSON object or array. */
    public JsonNode(String raw) throws JsonParseException {
        try {
            Object parsed = raw == null ? null : new JSONTokener(raw).nextValue();
            if (!(parsed instanceof JSONObject) && !(parsed instanceof JSONArray)) {
                throw new JsonParseException("not a JSON object or array", null);
            }
            value = parsed;
        } catch (JSONException e) {
            throw new JsonParseException("bad JSON", e);
        }
    }

    JsonNode(Object value) {
        this.value = value;
    }

    /** The tree of json, or null when json is no JSON object or array. JSON has no name spaces: nameSpaces is not read. */
    public static JsonNode parse(String json, Hashtable nameSpaces) {
        try {
            return new JsonNode(json);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private JSONObject object() throws JsonParseException {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JsonParseException("not a JSON object", null);
    }

    public int getInt(String key) throws JsonParseException {
        try {
            return object().getInt(key);
        } catch (JSONException e) {
            throw new JsonParseException("no int " + key, e);
        }
    }

    public long getLong(String key) throws JsonParseException {
        try {
            return object().getLong(key);
        } catch (JSONException e) {
            throw new JsonParseException("no long " + key, e);
        }
    }

    public String getString(String key) throws JsonParseException {
        try {
            return object().getString(key);
        } catch (JSONException e) {
            throw new JsonParseException("no string " + key, e);
        }
    }

    /** The object under key. */
    public JsonNode getObject(String key) throws JsonParseException {
        try {
            return new JsonNode(object().getJSONObject(key));
        } catch (JSONException e) {
            throw new JsonParseException("no object " + key, e);
        }
    }

    /** The value under key, of any kind. */
    public JsonNode getNode(String key) throws JsonParseException {
        try {
            return new JsonNode(object().get(key));
        } catch (JSONException e) {
            throw new JsonParseException("no value " + key, e);
        }
    }

    public JsonArrayWrapper getArray(String key) throws JsonParseException {
        try {
            return new JsonArrayWrapper(object().getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonParseException("no array " + key, e);
        }
    }

    /** The keys of an object (none for an array or plain value). */
    public Iterator<String> keys() {
        return value instanceof JSONObject ? ((JSONObject) value).keys() : new Vector<String>().iterator();
    }

    /** The plain value under key (a JSONObject or JSONArray for nested ones), or null. */
    public Object get(String key) {
        return value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
    }

    public String optString(String key) {
        return value instanceof JSONObject ? ((JSONObject) value).optString(key) : "";
    }

    public int optInt(String key) {
        return value instanceof JSONObject ? ((JSONObject) value).optInt(key) : 0;
    }

    /** The value under key as text, or def when there is none. */
    public String getValue(String key, String def) {
        Object v = get(key);
        return v == null || v == JSONObject.NULL ? def : v.toString();
    }

    /** The value under key as text, or null. */
    public String getAttribute(String key) {
        return getValue(key, null);
    }

    /** The node under key, or null. */
    public JsonNode getChild(String key) {
        Object v = get(key);
        return v == null || v == JSONObject.NULL ? null : new JsonNode(v);
    }

    /** The elements of an array, or the values of an object in key order. */
    public Vector<JsonNode> getChildren() {
        Vector<JsonNode> children = new Vector<JsonNode>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                children.add(new JsonNode(array.opt(i)));
            }
        } else if (value instanceof JSONObject) {
            for (Iterator<String> it = keys(); it.hasNext();) {
                children.add(new JsonNode(((JSONObject) value).opt(it.next())));
            }
        }
        return children;
    }

    /** A plain value as text; an object or array as its JSON. */
    public String getText() {
        return String.valueOf(value);
    }
}
