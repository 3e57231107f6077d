package com.baidu.dx.personalize.theme.shop.util.json.path.error;

/** A path with an empty step. */
public class InvalidPathException extends Exception {
	public InvalidPathException(String message) {
		super(message);
	}
}
