/*
 * Static helpers around the external lock app: a version check, an install prompt, and an AIDL
 * binding held in the shared static fields connection and lockService. bindLockService creates the
 * connection and binds on a worker thread, and LockServiceConnection fills lockService once the
 * binder arrives. startLockService and applyLockTheme bind if needed and sleep two seconds to give
 * the connection time. They then call the service only if lockService is set, and return false
 * otherwise.
 */
package com.baidu.dx.personalize.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.lock.dxlock.DxLockChecker;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.lock.aidl.ILockService;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

public class LockServiceUtil {
    static ILockService lockService = null;
    /**
     * Target directory for the APK queued by PandaDownloadTask.
     */
    static final String downloadDir = LauncherPaths.getBaseDir() + "/market/downloads/";
    public static ServiceConnection connection = null;

    /**
     * 判断是否已安装可用版本的锁屏应用
     *
     * @param context 环境
     */
    public static boolean isLockAppInstalled(Context context) {
        boolean lockavail = false;
        if (IntentUtils.isAppInstalled(context, "cn.com.nd.s")) {
            PackageInfo pi;
            try {
                pi = context.getPackageManager().getPackageInfo("cn.com.nd.s", 0);

                // Only versionCode 374 and above counts as available. An older install returns
                // false, and showInstallDialog then picks the update message.
                if (pi.versionCode > 373) {
                    lockavail = true;
                }

            } catch (Exception e) {
                // If the package cannot be read here, the result stays false.
                e.printStackTrace();
            }

        }
        return lockavail;
    }

    /**
     * 显示安装锁屏应用的Dialog
     *
     * @param context 环境
     */
    public static void showInstallDialog(Context context) {
        if (!isLockAppInstalled(context)) {
            Dialog dialog;

            // An installed but too old app gets the update text; a missing app gets the install
            // text.
            if (IntentUtils.isAppInstalled(context, "cn.com.nd.s")) {
                dialog = createInstallDialog(context, R.string.theme_shop_v6_module_soft_down_desc_locknew);
            } else {
                dialog = createInstallDialog(context, R.string.theme_shop_v6_module_soft_down_desc_lock);
            }
            dialog.show();
        }
    }

    /**
     * 创建安装锁屏应用的Dialog
     *
     * @param context 环境
     * @param messageId 内容ID
     */
    private static Dialog createInstallDialog(Context context, int messageId) {
        String title = context.getString(R.string.theme_shop_v6_module_soft_down_title);
        String message = context.getString(messageId);
        // InstallDialogListener, passed as the click listener, queues the APK download on a worker
        // thread.
        return DialogUtils.createDialog(context, title, message, new InstallDialogListener(context));
    }

    /**
     * 绑定锁屏服务
     */
    public static void bindLockService() {
        if (isLockAppInstalled(ThemeShopHelper.getContext())) {
            // An existing connection is reused, so unbindLockService later releases the same
            // object that was bound.
            if (null == connection) {
                connection = new LockServiceConnection();
            }
            ThreadUtil.execute(new BindLockServiceTask());
        }
    }

    /**
     * 解绑锁屏服务
     */
    public static void unbindLockService() {
        // Nothing happens if the service was never bound. Both fields are cleared only after
        // unbindService returns, so a throwing unbind leaves them set.
        if (null != connection) {
            try {
                ThemeShopHelper.getContext().unbindService(connection);
                lockService = null;
                connection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动锁屏服务
     */
    public static boolean startLockService() {
        boolean lresult = false;
        if (isLockAppInstalled(ThemeShopHelper.getContext())) {
            // Binding finishes asynchronously, and lockService is set later by onServiceConnected.
            // That is why there is a fixed 2000 ms wait, which blocks the calling thread.
            if (null == lockService) {
                bindLockService();
                // 等待2秒
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If lockService is still null after the wait, the method returns false.
            if (null != lockService) {
                try {
                    Intent lintent = new Intent();
                    lintent.setClassName("cn.com.nd.s", "com.baidu.screenlock.lockcore.service.LockService");
                    lintent.addCategory("android.intent.category.DEFAULT");
                    // The lock app's core service is started by explicit component before locking
                    // is enabled through the binder.
                    ThemeShopHelper.getContext().startService(lintent);

                    lockService.setLockEnabled(true);
                    // The state reported by the service is stored locally through DxLockChecker.
                    DxLockChecker.updateLockState(ThemeShopHelper.getContext(), lockService.getLockState());
                    lresult = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return lresult;
    }

    /**
     * 应用锁屏主题
     */
    public static boolean applyLockTheme(String pkgName, boolean showToast) {
        boolean lresult = false;
        if (isLockAppInstalled(ThemeShopHelper.getContext())) {
            if (null == lockService) {
                bindLockService();
                // 等待2秒
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (null != lockService) {
                try {
                    // reset runs before applyTheme. A RemoteException at any of the three calls
                    // leaves lresult false, though earlier calls may already have taken effect.
                    lockService.reset();
                    lockService.applyTheme(pkgName, true);
                    DxLockChecker.updateLockState(ThemeShopHelper.getContext(), lockService.getLockState());
                    lresult = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return lresult;
    }
}
