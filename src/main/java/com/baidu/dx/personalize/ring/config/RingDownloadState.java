package com.baidu.dx.personalize.ring.config;

/**
 * A ring download as the download manager holds it: state and progress (BaseDownloadInfo's
 * STATE_* values), where the file goes, and the ring's JSON extra.
 */
public class RingDownloadState {
    public int state;
    public int progress;
    public String saveDir;
    public String fileName;
    public String filePath;
    public String extra;
}
