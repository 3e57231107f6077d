/*
 * Static setup helpers that point three backend configuration holders at the "prod" environment
 * and record the app's package name in BackendInfo. initBackend also queues a ContextRunnable on
 * TaskExecutor right after choosing the environment. Each init method logs and swallows any
 * exception from its environment step, so a failure there never stops the package name from being
 * stored.
 */
package com.daldato.backend;

import android.content.Context;
import android.util.Log;

import com.daldato.launcher.exported.AppConfig;
import com.daldato.launcher.exported.BackendInfo;
import com.daldato.launcher.exported.ContextRunnable;
import com.daldato.launcher.exported.SecondaryServerConfig;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher2.config.ServerEnvironment;

public class DXBackendConfig {

    /**
     * Whether the build mode is debug or not.
     */
    public static boolean isDebugBuild() {
        return "debug".equals("release");
    }

    /**
     * Set the default environment for Backends here.
     * 初始化后台数据
     */
    public static void initBackend(Context context) {
        try {
            // The environment is set before the task is queued, so the queued runnable runs after
            // the switch to "prod".
            ServerEnvironment.setEnvironment("prod");
            //立即获取后台服务器配置信息
            TaskExecutor.execute(new ContextRunnable(context));
        } catch (Exception e) {
            // Logged at warning level and swallowed; the caller gets no signal that setup failed.
            Log.w("DXBackendConfig", e);
        }
        // Outside the try block, so this assignment happens even when the environment setup threw.
        BackendInfo.packageName = context.getPackageName();
    }

    public static void initSecondaryBackend(Context context) {
        try {
            // Same shape as initBackend but for the secondary config, with no background task
            // queued.
            SecondaryServerConfig.setEnvironment("prod");
        } catch (Exception e) {
            Log.w("DXBackendConfig", e);
        }
        BackendInfo.packageName = context.getPackageName();
    }

    public static void initTertiaryBackend(Context context) {
        try {
            // Third variant, setting the environment on AppConfig instead.
            AppConfig.setEnvironment("prod");
        } catch (Exception e) {
            Log.w("DXBackendConfig", e);
        }
        BackendInfo.packageName = context.getPackageName();
    }

}
