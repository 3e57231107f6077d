package com.nd.hilauncherdev.webapp.remote;

import java.io.Serializable;

/**
 * A web app as the shop server lists it.
 */
public class WebAppModule implements Serializable {
    public String moduleId;
    public String name;
    public int themeId;
    public int type;
    public int price;
    public String identifier;
    public int direction;
    public int fullScreen;
    public String version;
    public String iconUrl;
    public String desc;
    public String downloadUrl;
}
