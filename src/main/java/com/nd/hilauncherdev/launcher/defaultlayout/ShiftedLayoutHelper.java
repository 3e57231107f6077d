/*
 * Moves any base row above 1 down one row: base 2 becomes 3, base 1 stays 1.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

/**
 * 行号大于1的位置下移一行的默认桌面配置.
 * 
 */
public class ShiftedLayoutHelper extends SystemDefaultLayout {

    @Override
    protected int offsetIndex(int originalY) {
        int y = super.offsetIndex(originalY);
        if (y > 1) {
            y++;
        }
        return y;
    }
}
