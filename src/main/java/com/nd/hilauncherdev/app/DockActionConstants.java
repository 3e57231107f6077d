/*
 * Holds intent action strings for dock entries. Each one is built by appending a fixed suffix to
 * ComponentConstants.PACKAGE_PREFIX, so every action here changes along with that shared prefix.
 */
package com.nd.hilauncherdev.app;

import com.nd.hilauncherdev.datamodel.ComponentConstants;

public class DockActionConstants {

    public static final String TAOBAO_ACTION = ComponentConstants.PACKAGE_PREFIX + ".AI_TAOBAO";

    public static final String BAIDU_YIXIA_ACTION = ComponentConstants.PACKAGE_PREFIX + ".BAIDUYIXIA";

    public static final String JINGDONG_ACTION = ComponentConstants.PACKAGE_PREFIX + ".JINGDONG";

    public static final String VIP_ACTION = ComponentConstants.PACKAGE_PREFIX + ".VIP";

    public static final String YOUBAO_ACTION = ComponentConstants.PACKAGE_PREFIX + ".YOUBAO";

    public static final String VIDEO_WALLPAPER_ACTION = ComponentConstants.PACKAGE_PREFIX + ".VIDEO_WALLPAPER";

}
