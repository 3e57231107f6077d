package com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain;

/**
 * A tag of an online wallpaper.
 */
public class TagItem {
    public String tagId;
    public String tagName;
}
