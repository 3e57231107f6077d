package com.nd.hilauncherdev.framework.view.prompt;

/** One row of the prompt table: a badge's key, type, version, state (1 shown, 0 dismissed), minVersion, time. */
public class PromptRecord {

    private String key;
    private int type;
    private int version;
    private int state;
    private int minVersion;
    private long time;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getMinVersion() { return minVersion; }
    public void setMinVersion(int minVersion) { this.minVersion = minVersion; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
