package com.baidu.dx.personalize.theme.shop.util.json.path;

import org.json.JSONException;
import org.json.JSONTokener;

import com.baidu.dx.personalize.theme.shop.util.json.path.error.JsonPathException;

/** Parses JSON text into a tree that JsonPath selects from. */
public class JsonParser {

	public static JsonTreeNode parse(String json) throws JsonPathException {
		if (json == null) {
			throw new JsonPathException("no JSON text", null);
		}
		try {
			return new JsonTreeNode(new JSONTokener(json).nextValue());
		} catch (JSONException e) {
			throw new JsonPathException("not JSON: " + json, e);
		}
	}
}
