package com.daldato.pandora.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.util.DisplayMetrics;

import com.daldato.pandora.share.reflection.ReflectionUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;

public class PandoraPackageParser {
    /**
     * Parses the APK with activities, receivers, providers, services, signatures and meta-data.
     * With verifySignature set, certificates are collected first, and a package without a first
     * signature raises ErrorSignatureException.
     */
    public static PandoraPackageInfo parsePackage(String filePath, boolean verifySignature) throws Exception {
        PandoraPackageInfo info = PandoraPackageParser.getPackageInfoFromFile(filePath,
                PackageManager.GET_ACTIVITIES |
                        PackageManager.GET_RECEIVERS |
                        PackageManager.GET_PROVIDERS |
                        PackageManager.GET_SERVICES |
                        PackageManager.GET_SIGNATURES |
                        PackageManager.GET_META_DATA, verifySignature);
        if (info == null) {
            throw new Exception("Unable to parse package " + filePath);
        }
        PackageInfo pkgInfo = info.linkedPackageInfo;
        if (verifySignature) {
            // Verify signature
            if (pkgInfo.signatures == null || pkgInfo.signatures[0] == null) {
                throw new ErrorSignatureException(filePath + " is not digitally signed");
            }
        }

        return info;
    }

    /**
     * Unchecked, so it escapes parsePackage without being declared.
     */
    static class ErrorSignatureException extends RuntimeException {
        public ErrorSignatureException(String message) {
            super(message);
        }
    }

    /**
     * Returns null when the parser rejects the file or when no known form of generatePackageInfo
     * succeeds.
     */
    private static PandoraPackageInfo getPackageInfoFromFile(String filePath, int flags, boolean check_sig) throws Exception {
        File sourceFile = new File(filePath);
        PackageParser packageParser = new PackageParser();
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();

        PackageParser.Package pkg = packageParser.parsePackage(sourceFile, 0);

        if (pkg == null) {
            return null;
        }

        // Certificates are only collected on request; without this step the generated PackageInfo
        // carries no signatures.
        if (check_sig) {
            PackageParser.collectCertificates(pkg, false);
        }

        // The parameter list of generatePackageInfo differs between platform releases. Each known
        // form is looked up by reflection and tried in turn, and the first one that succeeds is
        // returned. A failure is printed and the next form is tried.
        Method m = ReflectionUtils.findMethodNoThrow(PackageParser.class, "generatePackageInfo", PackageParser.Package.class, int[].class, int.class);
        PackageInfo info;

        if (m != null) {
            try {
                // The method is static, so the receiver is null; the gids array is passed as null.
                info = (PackageInfo) m.invoke(null, pkg, null, flags);
                return new PandoraPackageInfo(info, pkg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        m = ReflectionUtils.findMethodNoThrow(PackageParser.class, "generatePackageInfo", PackageParser.Package.class, int[].class, int.class,
                long.class, long.class);
        if (m != null) {
            try {
                // The two longs are the first-install and last-update times, passed as 0.
                info = (PackageInfo) m.invoke(null, pkg, null, flags, 0, 0);
                return new PandoraPackageInfo(info, pkg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        m = ReflectionUtils.findMethodNoThrow(PackageParser.class, "generatePackageInfo", PackageParser.Package.class, int[].class, int.class,
                long.class, long.class, HashSet.class, boolean.class, int.class);
        if (m != null) {
            try {
                info = (PackageInfo) m.invoke(null, pkg, null, flags, 0, 0, null, false, 0);
                return new PandoraPackageInfo(info, pkg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // PackageUserState is loaded by name and a default instance of it is passed in
            Class<?> parserClass = PackageParser.class;
            // Any failure in this last attempt, including the class not being found, is printed
            // and leads to a null result.
            Class<?> userState = PandoraHub.class.getClassLoader().loadClass("android.content.pm.PackageUserState");
            m = ReflectionUtils.findMethodNoThrow(parserClass, "generatePackageInfo", PackageParser.Package.class, int[].class, int.class,
                    long.class, long.class, HashSet.class, userState);

            if (m != null) {
                Object defUserStatus = userState.newInstance();
                info = (PackageInfo) m.invoke(null, pkg, null, flags, 0, 0, null, defUserStatus);
                return new PandoraPackageInfo(info, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
