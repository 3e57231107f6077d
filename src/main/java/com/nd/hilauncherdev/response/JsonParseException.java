package com.nd.hilauncherdev.response;

/**
 * A server answer that is no JSON, or lacks a value the reader asked for.
 */
public class JsonParseException extends Exception {

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
