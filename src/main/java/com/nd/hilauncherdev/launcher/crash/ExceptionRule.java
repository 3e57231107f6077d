/*
 * Plain holder for one crash rule, filled by parseRules and read by findRule.
 */
package com.nd.hilauncherdev.launcher.crash;

class ExceptionRule {
    String key;
    String key2;
    int startCode;
    int endCode;
    int firmware;
    int action;
    String[] machines;
    String content;
}
