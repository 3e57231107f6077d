package com.baidu.dx.personalize.theme.shop.util.json.path;

import org.json.JSONArray;
import org.json.JSONObject;

import com.baidu.dx.personalize.theme.shop.util.json.path.error.JsonValue;

/** One node of a parsed JSON text: an object, an array or a plain value. */
public class JsonTreeNode {

	final Object node;

	JsonTreeNode(Object node) {
		this.node = node;
	}

	/** The text of a plain value; objects and arrays have none. */
	public String getValue() throws JsonValue {
		if (node instanceof JSONObject || node instanceof JSONArray) {
			throw new JsonValue("not a value: " + node);
		}
		return node == JSONObject.NULL ? null : String.valueOf(node);
	}
}
