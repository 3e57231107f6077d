package com.nd.hilauncherdev.theme.exception;

/** A theme package that can't be read or installed. */
public class ThemeParseException extends Exception {

    public ThemeParseException(String message) {
        super(message);
    }
}
