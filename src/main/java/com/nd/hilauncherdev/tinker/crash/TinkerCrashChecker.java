package com.nd.hilauncherdev.tinker.crash;

/**
 * 判断异常是否来自Tinker补丁
 */
public class TinkerCrashChecker {

    public static boolean isTinkerPatchError(Throwable e) {
        if (e == null) {
            return false;
        }
        for (StackTraceElement element : e.getStackTrace()) {
            if (element.getClassName().startsWith("com.tencent.tinker.")) {
                return true;
            }
        }
        return false;
    }
}
