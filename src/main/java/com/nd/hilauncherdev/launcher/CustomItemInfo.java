package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.info.ItemInfo;

/** A workspace item of the launcher's own kinds; LauncherViewFactory makes its view and handles its clicks. */
public class CustomItemInfo extends ItemInfo {
}
