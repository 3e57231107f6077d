package com.nd.hilauncherdev.menu.topmenu.model;

/**
 * One card of the top menu's carousel. type tells the card: 101 an app (id 0 is the no-data
 * card), 102 a theme (imageUrl holds two previews joined by ';'), 104 a wallpaper, 106 news,
 * 107 an advert, 108 a campaign.
 */
public class CampaignItem {
    /** Identity of the card; generated (negative) for adverts and campaigns. */
    public int id;
    /** The server's resource id, reported with show and click events. */
    public int resId;
    /** The campaign's id on the server (campaigns only). */
    public int autoId;
    public int type;
    public String title;
    public String description;
    public String imageUrl;
    public String jumpUrl;
    /** jumpUrl starts with this when it opens a news channel. */
    public String jumpPrefix;
    public String identifier;
    public String adTitle;
    public String adLink;
    public String adImageUrl;
    public String taskId;
}
