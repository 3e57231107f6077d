/*
 * Rewrites a URL using the regex rules stored for a package, applying each rule in order to the
 * result of the one before; with no rules the URL is returned unchanged.
 */
package com.nd.hilauncherdev.launcher.search.browser.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL重写器。
 *
 */
public class UrlRewriter {

    public static String applyRules(String pkg, String url) {
        ArrayList<String> regRules = UrlRuleStore.getInstance().getRules(pkg);
        if (regRules == null || regRules.size() == 0) {
            return url;
        }
        for (int i = 0; i < regRules.size(); i++) {
            String matchRegexp = regRules.get(i);
            String matchReplaceIf = "";
            // A rule is either a bare regex, whose matches are deleted, or regex###REPLACE
            // BY###replacement; e.g. "a+###REPLACE BY###b" turns "caat" into "cbt". Text after a
            // second separator is ignored, and $ in the replacement refers to groups.
            if (matchRegexp.contains("###REPLACE BY###")) {
                // 保留末尾的空替换串
                String[] parts = matchRegexp.split("###REPLACE BY###", -1);
                matchRegexp = parts[0];
                matchReplaceIf = parts[1];
            }
            Pattern pattern = Pattern.compile(matchRegexp);
            Matcher matcher = pattern.matcher(url);
            url = matcher.replaceAll(matchReplaceIf);
        }
        return url;
    }
}
