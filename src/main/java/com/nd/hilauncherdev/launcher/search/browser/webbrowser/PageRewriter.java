/*
 * Rewrites page HTML by applying, in list order, the regex rules RuleRegistry holds for a URL.
 * Each rule either deletes its matches or, when it contains the "###REPLACE BY###" separator,
 * replaces them with the text after it.
 */
package com.nd.hilauncherdev.launcher.search.browser.webbrowser;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 网页重新处理器
 */
public class PageRewriter
{
    /**
     * 应用规则
     * @param url 用于查找规则的地址
     * @param html 待处理的网页内容
     * @return 处理后的网页内容
     */
    public static String applyRules( String url, String html )
    {
        ArrayList rules = RuleRegistry.getInstance().getRulesFor( url );
        // With no rules for the URL, the page is returned as it came.
        if ( null == rules || rules.size() == 0 )
        {
            return html;
        }
        for ( int i = 0; i < rules.size(); i++ )
        {
            String replacement = "";
            String pattern = (String) rules.get( i );
            if ( pattern.contains( "###REPLACE BY###" ) )
            {
                // Text before the separator is the pattern and text after it is the replacement. A
                // rule without the separator keeps the empty replacement.
                String parts[] = pattern.split( "###REPLACE BY###" );
                pattern = parts[0];
                replacement = parts[1];
            }
            // Each rule runs on the previous rule's output. The replacement passes through
            // Matcher.replaceAll, so $ and backslash in it are treated specially.
            html = Pattern.compile( pattern ).matcher( html ).replaceAll( replacement );
        }

        return html;
    }


}
