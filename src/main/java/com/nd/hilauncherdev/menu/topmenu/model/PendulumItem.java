package com.nd.hilauncherdev.menu.topmenu.model;

import android.graphics.Bitmap;

/**
 * One image hung on the top menu's pendulum: its file name (a "campaign_" prefix marks a campaign)
 * and the decoded picture.
 */
public class PendulumItem {

    public String identifier;

    public Bitmap bitmap;
}
