/*
 * Holds module-wide settings as static fields: a debug switch that other classes read, the
 * request-parameter keys reserved by the update module, and a retry limit for fetching update
 * data.
 */
package com.daldato.appupdate;

import java.util.HashSet;
import java.util.Set;

public class AppUpdate {

    /**
     * App 更新模块调试开关
     * 通过判断该变量，在线上代码中去掉仅用于调试的代码
     */
    public static boolean DEBUG = false;

    /**
     * 保留的请求参数键。
     */
    public static final Set<String> RESERVED_KEY = new HashSet<String>();

    static {
        // Filled once when the class loads; being a HashSet, the set ignores a key added twice.
        RESERVED_KEY.add("pkg"); // package name
        RESERVED_KEY.add("ver");
        RESERVED_KEY.add("asv");
        RESERVED_KEY.add("mod");
        RESERVED_KEY.add("dev");
        RESERVED_KEY.add("fig");
        RESERVED_KEY.add("size");
        RESERVED_KEY.add("md5");
        RESERVED_KEY.add("vc"); // version code
        RESERVED_KEY.add("vn"); // version name
        RESERVED_KEY.add("dspt");
        RESERVED_KEY.add("prt");
        RESERVED_KEY.add("time");
    }

    /**
     * 拉取新版本的升级数据的最大重试次数。
     */
    public static int MAX_DOWNLOAD_RETRY = 15;
}
