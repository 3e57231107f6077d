package com.nd.hilauncherdev.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of a shop server request: HTTP status, the server's result code and message, and
 * the JSON body. Result code 0 is success.
 */
public class ServerResult {
    private int httpStatus;
    private int resultCode = -1;
    private String resultMessage;
    private Map<String, String> responseHeaders = new HashMap<String, String>();
    private String responseJson;

    public boolean isSuccess() {
        return httpStatus == 200 && resultCode == 0;
    }

    /** True when the server gave no answer or an HTTP error. */
    public boolean isNetworkError() {
        return httpStatus != 200;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }

    public String toString() {
        return "ServerResult[http " + httpStatus + ", code " + resultCode + ", " + resultMessage + "]";
    }
}
