package com.nd.hilauncherdev.launcher.info;

/**
 * A promoted widget (panda widget preview 1012, the launcher's own custom item 10000) as another
 * desktop keeps it: its preview picture (data).
 */
public class PromotionWidgetInfo extends WidgetInfo {

    public byte[] data;

    public PromotionWidgetInfo(int itemType) {
        this.itemType = itemType;
    }
}
