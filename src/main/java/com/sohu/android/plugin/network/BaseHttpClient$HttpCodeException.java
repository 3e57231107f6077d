/*
 * Checked exception doRequest throws for any status other than 200, 206, 301 or 302; it keeps the
 * status code.
 */
package com.sohu.android.plugin.network;

public class BaseHttpClient$HttpCodeException extends Exception {
    private int statusCode;

    public BaseHttpClient$HttpCodeException(int code) {
        super("HttpResponse status error." + "http status code is:"
                + code);
        statusCode = code;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
