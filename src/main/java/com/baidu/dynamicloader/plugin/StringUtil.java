/*
 * Returns true for null or zero-length input; whitespace counts as content.
 */
package com.baidu.dynamicloader.plugin;

public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() <= 0;
    }
}
