// Stand-in for the exchange ad SDK's switches (closed SDK): no launch reports, the SDK's own dialog.
package com.es.common;

public class Config {
    public static final String LOG_TAG = Constants.LOG_TAG;
    public static boolean launchReportEnabled = false;
    public static boolean useCustomDialog = false;
    /** The request parameters that may hold an answer already fetched. */
    public static String[] responseKeys = {"response"};
}
