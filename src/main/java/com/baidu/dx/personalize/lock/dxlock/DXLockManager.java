package com.baidu.dx.personalize.lock.dxlock;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The installed lock screens as module items. */
public class DXLockManager {

    /** One DXLockItem per installed lock screen (LockLoader's list), the one of package currentPkg marked in use. */
    public static List getLocalLocks(Context context, String currentPkg) {
        List locks = new ArrayList();
        for (Object o : LockLoader.getLockItems(context, currentPkg)) {
            LockInfo info = (LockInfo) o;
            locks.add(new DXLockItem(info.packageName, info.name, info.current));
        }
        return locks;
    }
}
