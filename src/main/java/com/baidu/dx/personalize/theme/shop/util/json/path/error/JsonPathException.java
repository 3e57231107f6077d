package com.baidu.dx.personalize.theme.shop.util.json.path.error;

/** Text that is not JSON. */
public class JsonPathException extends Exception {
	public JsonPathException(String message, Throwable cause) {
		super(message, cause);
	}
}
