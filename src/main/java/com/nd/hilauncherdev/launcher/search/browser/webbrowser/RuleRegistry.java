/*
 * Holds the regex rules PageRewriter applies to result pages, one list per search engine key. The
 * lists are built once, in the constructor of a lazily created singleton. getRulesFor uses
 * SearchEngineConfig URL checks to pick the primary engine's list or the EASOU_KEY list. Otherwise
 * it uses the first key found inside the URL text.
 */
package com.nd.hilauncherdev.launcher.search.browser.webbrowser;

import com.nd.hilauncherdev.launcher.search.browser.engine.SearchEngineConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 自定义规则注册工具类
 */
public class RuleRegistry {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RuleRegistry instance = null;
    // rules
    private HashMap rules;

    private RuleRegistry() {
        this.rules = new HashMap();
        ArrayList rules_primary = new ArrayList();
        // Primary rules rewrite the double-quoted id attribute into a single-quoted one with an
        // inline display: none style, so those blocks stay in the page but are hidden.
        rules_primary.add("id=\"page-hd\"###REPLACE BY###id='page-hd' style='display: none;'");
        rules_primary.add("id=\"page-ft\"###REPLACE BY###id='page-ft' style='display: none;'");
        rules_primary.add("id=\"page-relative\"###REPLACE BY###id='page-relative' style='display: none;'");
        this.rules.put(SearchEngineConfig.getPrimaryEngineKey(), rules_primary);

        ArrayList rules_other = new ArrayList();
        // Rules without the separator delete everything from the opening tag to the nearest
        // closing tag. The lazy [\s\S]*? matches across line breaks.
        rules_other.add("<header id=\"header\">[\\s\\S]*?</header>");
        rules_other.add("<div class=\"guide-keyword\">[\\s\\S]*?</footer>");
        this.rules.put(SearchEngineConfig.OTHER_ENGINE_KEY, rules_other);

        ArrayList rules_easou = new ArrayList();
        rules_easou.add("<div class=\"topsearch\">[\\s\\S]*?<div class=\"topnav\"[\\s\\S]*?\"></div>");
        rules_easou.add("<header class=\"header\">[\\s\\S]*?</header>");
        rules_easou.add("<dt class=\"other-mod-tit\">[\\s\\S]*?</body>");
        rules_easou.add("<div class=\"similar\">相关搜索[\\s\\S]*?style=\"display:none;\"/>[\\s\\S]*?style=\"display:none;\"/>");
        rules_easou.add("<!-- #result-wrap -->[\\s\\S]*?easou.com</a><br/></div>");
        this.rules.put(SearchEngineConfig.EASOU_KEY, rules_easou);

        // Holds the same five patterns as the EASOU_KEY list. getRulesFor reaches this list only
        // through the substring search in findKeyFor.
        ArrayList rules_easou_alt = new ArrayList();
        rules_easou_alt.add("<div class=\"topsearch\">[\\s\\S]*?<div class=\"topnav\"[\\s\\S]*?\"></div>");
        rules_easou_alt.add("<header class=\"header\">[\\s\\S]*?</header>");
        rules_easou_alt.add("<dt class=\"other-mod-tit\">[\\s\\S]*?</body>");
        rules_easou_alt.add("<div class=\"similar\">相关搜索[\\s\\S]*?style=\"display:none;\"/>[\\s\\S]*?style=\"display:none;\"/>");
        rules_easou_alt.add("<!-- #result-wrap -->[\\s\\S]*?easou.com</a><br/></div>");
        this.rules.put(SearchEngineConfig.EASOU_ALT_KEY, rules_easou_alt);

    }

    /**
     * 静态工厂方法
     */
    public static RuleRegistry getInstance() {
        if (instance == null) {
            instance = new RuleRegistry();
        }
        return instance;
    }

    /**
     * 返回给定key的规则
     *
     * @param key
     * @return
     */
    public ArrayList getRulesFor(String key) {
        ArrayList result = null;
        // The URL checks come first, so a primary or EASOU URL uses those lists even if its text
        // also contains another key.
        if (SearchEngineConfig.isPrimaryEngineUrl(key)) {
            result = (ArrayList) rules.get(SearchEngineConfig.getPrimaryEngineKey());
        } else if (SearchEngineConfig.isEasouUrl(key)) {
            result = (ArrayList) rules.get(SearchEngineConfig.EASOU_KEY);
        } else {
            String effective_key = findKeyFor(key);
            result = (ArrayList) rules.get(effective_key);
        }

        return result;
    }

    /**
     * HashMap key order is unspecified, so when a URL contains several keys, which one wins is not
     * fixed. With no match the method returns the text "null". rules.get maps that to null unless
     * some key equals it, and PageRewriter then leaves the page unchanged.
     */
    private String findKeyFor(String key) {
        Iterator iter = rules.keySet().iterator();
        while (iter.hasNext()) {
            String s = (String) iter.next();
            if (key.indexOf(s) >= 0) {
                return s;
            }
        }
        return "null";
    }

}
