package com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain;

/**
 * A category of the online wallpapers.
 */
public class ClassifyItem {
    public String id;
    public String name;
    public String nameEn;
    public String iconUrl;
    /** How many wallpapers the category holds. */
    public String count;
    public String summary;
    /** The address of the category's wallpaper list. */
    public String url;
}
