package com.baidu.dynamicloader.exception;

/**
 * A plug-in's code could not be loaded or attached (a missing or broken plug-in file).
 */
public class PluginLoadException extends RuntimeException {
    public PluginLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
