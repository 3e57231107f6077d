// Stand-in for the Sohu plug-in framework's build record (closed SDK).
package com.sohu.android.plugin;

public class FrameworkBuild {
    /** Version of the plug-in framework carried; the stand-in carries none of its own, so 1. */
    public static final int FRAMEWORK_VERSION = 1;
}
