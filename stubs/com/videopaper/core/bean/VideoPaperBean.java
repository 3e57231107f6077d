// Stand-in for the video wallpaper library's record of one video wallpaper (outside code).
package com.videopaper.core.bean;

public class VideoPaperBean {
    public String id;
    public String typeId;
    public String name;
    public String videoUrl;
    public String previewUrl;
    public String thumbUrl;
}
