package com.baidu.dx.personalize.theme.shop.util.json.path.error;

/** Thrown when the value of an object or array node is asked for. */
public class JsonValue extends Exception {
	public JsonValue(String message) {
		super(message);
	}
}
