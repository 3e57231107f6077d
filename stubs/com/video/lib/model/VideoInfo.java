// Stand-in for the video wallpaper library's record of one shop video (outside code).
package com.video.lib.model;

public class VideoInfo {
    public String id;
    /** The video's type (category) id; with id it keys the video's files and its download. */
    public String type;
    public String name;
    public String url;
    public String previewUrl;
    public String thumbUrl;
    /** Size of the video in bytes. */
    public long size;
    public boolean locked;
    public boolean enabled = true;
}
