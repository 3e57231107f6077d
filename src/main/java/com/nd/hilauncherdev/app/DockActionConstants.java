package com.nd.hilauncherdev.app;

import com.nd.hilauncherdev.datamodel.ComponentConstants;
import com.nd.hilauncherdev.datamodel.DataModelConstants;

public class DockActionConstants {

    public static final String TAOBAO_ACTION = DataModelConstants.PACKAGE_PREFIX + ".AI_TAOBAO";

    public static final String BAIDU_YIXIA_ACTION = DataModelConstants.PACKAGE_PREFIX + ".BAIDUYIXIA";

    public static final String JINGDONG_ACTION = DataModelConstants.PACKAGE_PREFIX + ".JINGDONG";

    public static final String VIP_ACTION = DataModelConstants.PACKAGE_PREFIX + ".VIP";

    public static final String YOUBAO_ACTION = DataModelConstants.PACKAGE_PREFIX + ".YOUBAO";

    public static final String VIDEO_WALLPAPER_ACTION = ComponentConstants.PACKAGE_PREFIX + ".VIDEO_WALLPAPER";

}
