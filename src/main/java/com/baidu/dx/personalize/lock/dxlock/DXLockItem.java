package com.baidu.dx.personalize.lock.dxlock;

import com.nd.hilauncherdev.theme.module.ThemeItem;

/** An installed lock screen among the local modules: its package, its name, and whether it is in use. */
public class DXLockItem extends ThemeItem {
    public String pkgName;
    public String lockName;
    public boolean using;

    public DXLockItem(String pkgName, String lockName, boolean using) {
        super(pkgName, "widget@lockscreen", lockName, lockName);
        this.pkgName = pkgName;
        this.lockName = lockName;
        this.using = using;
    }
}
