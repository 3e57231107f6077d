// Stand-in for the Sohu plug-in framework's plug-in record (closed SDK).
package com.sohu.android.plugin.content;

public class PluginInfo {
    /** Version of the copy built into the host; 0 when none is built in. */
    public int buildInVersion;
    public String pluginName;
    /** The folder the plug-in's files are put in. */
    public String deployDir;
}
