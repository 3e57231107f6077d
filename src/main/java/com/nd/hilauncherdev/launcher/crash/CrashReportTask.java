/*
 * Runnable that sorts a stack trace into a numeric error id and a source label by substring
 * search. It then passes both, along with the title and detail, to AppCrashHandler.reportError.
 */
package com.nd.hilauncherdev.launcher.crash;

class CrashReportTask implements Runnable {
    final AppCrashHandler handler;
    final String stackTrace;
    final String detail;
    final String title;

    CrashReportTask(AppCrashHandler handler, String stackTrace, String mTitle, String mDetail) {
        this.handler = handler;
        this.stackTrace = stackTrace;
        this.title = mTitle;
        this.detail = mDetail;
    }

    @Override
    public void run() {
        int errorId;
        // Checks run in order and the first match wins, so a trace containing both
        // "SQLiteException" and "NullPointerException" gets 302, not 201. A trace that matches
        // nothing gets 100.
        if (stackTrace.indexOf("Activity has leaked window") >= 0) {
            errorId = 301;
        } else if (stackTrace.indexOf("SQLiteException") >= 0) {
            errorId = 302;
        } else if (stackTrace.indexOf("NullPointerException") >= 0) {
            errorId = 201;
        } else if (stackTrace.indexOf("IndexOutOfBoundsException") >= 0) {
            errorId = 202;
        } else if (stackTrace.indexOf("BufferOverflowException") >= 0) {
            errorId = 203;
        } else if (stackTrace.indexOf("ClassCastException") >= 0) {
            errorId = 204;
        } else if (stackTrace.indexOf("IllegalArgumentException") >= 0) {
            errorId = 205;
        } else if (stackTrace.indexOf("SecurityException") >= 0) {
            errorId = 206;
        } else if (stackTrace.indexOf("IOException") >= 0) {
            errorId = 207;
        } else if (stackTrace.indexOf("java.util.concurrent") >= 0) {
            errorId = 208;
        } else if (stackTrace.indexOf("AbstractMethodError") >= 0) {
            errorId = 209;
        } else if (stackTrace.indexOf("StackOverflowError") >= 0) {
            // StackOverflowError is tested last among the named cases, so a trace that also holds
            // any earlier name is coded by that name instead.
            errorId = 401;
        } else {
            errorId = 100;
        }
        String errorSource; //setting,drawer,webapp
        // Source labels are also first-match substring tests over the whole trace, so a trace
        // mentioning "setting" anywhere is labelled "setting" even if "drawer" appears too. Only
        // when none match is the label taken from handler.getErrorSource.
        if (stackTrace.indexOf("setting") >= 0) {
            errorSource = "setting";
        } else if (stackTrace.indexOf("navigation") >= 0) {
            errorSource = "navigation";
        } else if (stackTrace.indexOf("drawer") >= 0) {
            errorSource = "drawer";
        } else if (stackTrace.indexOf("webapp") >= 0) {
            errorSource = "webapp";
        } else if (stackTrace.indexOf("@@virtualapp@@") >= 0) {
            errorSource = "virtual_app";
        } else {
            errorSource = handler.getErrorSource(stackTrace);
        }
        AppCrashHandler.reportError(title, detail, errorId, errorSource, handler.appContext);
    }
}
