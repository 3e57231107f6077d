/*
 * Publishes the bound lock service through LockServiceUtil.lockService. The field is set when the
 * binder connects and cleared when the connection drops; startLockService and applyLockTheme check
 * it after binding.
 */
package com.baidu.dx.personalize.lock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.lock.aidl.ILockService;

/** Build connection when the service start. */
final class LockServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // 将Binder转换为锁屏服务接口
        LockServiceUtil.lockService = ILockService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // 连接断开后服务引用不再有效
        LockServiceUtil.lockService = null;
    }
}
