package com.nd.hilauncherdev.menu.personal;

/** The tabs the personal centre can open on. */
enum PersonalCenterTab {
    PERSONAL_CENTER, DAILY_FRESH_NEWS
}
