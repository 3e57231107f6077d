/*
 * Classifies one crash for the HTTP report and uploads it, run through ThreadUtil by
 * CrashHandler.postCrashReport. The error type comes from the first matching exception name in a
 * fixed order. The error source comes from the first matching keyword, or else from
 * CrashHandler.findCrashPackage. Both are passed to CrashHandler.uploadCrashInfo.
 */
package com.nd.hilauncherdev.launcher.crash;

class CrashReportRunnable implements Runnable {
    private final String stackTrace;
    /**
     * Holds the packageVersion argument, which is sent as the first part of errorinfo.
     */
    private final String packageName;
    /**
     * Holds the mail content: the stack trace, environment info and QbSdk versions.
     */
    private final String deviceInfo;
    final CrashHandler crashHandler;

    CrashReportRunnable(final CrashHandler crashHandler, final String stackTraceString, final String packageVersion, final String emailContent) {
        this.crashHandler = crashHandler;
        this.stackTrace = stackTraceString;
        this.packageName = packageVersion;
        this.deviceInfo = emailContent;
    }

    public void run() {
        // 100 is the fallback when no name below matches. Order decides overlaps: an
        // SQLiteException trace that also mentions NullPointerException gets 302, and
        // "IndexOutOfBoundsException" also matches ArrayIndexOutOfBoundsException.
        int errorType = 100;
        if (this.stackTrace.indexOf("Activity has leaked window") >= 0) {
            errorType = 301;
        } else if (this.stackTrace.indexOf("SQLiteException") >= 0) {
            errorType = 302;
        } else if (this.stackTrace.indexOf("NullPointerException") >= 0) {
            errorType = 201;
        } else if (this.stackTrace.indexOf("IndexOutOfBoundsException") >= 0) {
            errorType = 202;
        } else if (this.stackTrace.indexOf("BufferOverflowException") >= 0) {
            errorType = 203;
        } else if (this.stackTrace.indexOf("ClassCastException") >= 0) {
            errorType = 204;
        } else if (this.stackTrace.indexOf("IllegalArgumentException") >= 0) {
            errorType = 205;
        } else if (this.stackTrace.indexOf("SecurityException") >= 0) {
            errorType = 206;
        } else if (this.stackTrace.indexOf("IOException") >= 0) {
            errorType = 207;
        } else if (this.stackTrace.indexOf("java.util.concurrent") >= 0) {
            errorType = 208;
        } else if (this.stackTrace.indexOf("AbstractMethodError") >= 0) {
            errorType = 209;
        } else if (this.stackTrace.indexOf("StackOverflowError") >= 0) {
            errorType = 401;
        }

        String errorSource = null;
        // Plain substring search, so any class or package name containing "setting" selects that
        // source. With no keyword found, findCrashPackage may return "", which is sent as is.
        if (this.stackTrace.indexOf("setting") >= 0) {
            errorSource = "setting";
        } else if (this.stackTrace.indexOf("navigation") >= 0) {
            errorSource = "navigation";
        } else if (this.stackTrace.indexOf("drawer") >= 0) {
            errorSource = "drawer";
        } else if (this.stackTrace.indexOf("webapp") >= 0) {
            errorSource = "webapp";
        } else {
            errorSource = this.crashHandler.findCrashPackage(this.stackTrace);
        }
        CrashHandler.uploadCrashInfo(this.packageName, this.deviceInfo, errorType, errorSource, this.crashHandler.context);
    }
}
