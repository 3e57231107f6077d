package com.daldato.dc2dm.net;

/**
 * Implemented by ReaderErrorHandler, which turns each code into connection state changes.
 */
public interface ErrorCallback {

    /**
     * Unified network error handler
     * @param code error code
     */
    public void onError(int code);

}
