package com.nd.hilauncherdev.theme.resolver;

import java.util.Locale;

/** Gives the theme key ("package|activity", lower case) that themes draw an app's icon under. */
public final class ThemeResolver {

    private static final ThemeResolver INSTANCE = new ThemeResolver();

    private ThemeResolver() {
    }

    public static ThemeResolver getInstance() {
        return INSTANCE;
    }

    /** The key of a component given as "package/activity", or null when it is not in that form. */
    public String resolveComponent(String component) {
        if (component == null || component.indexOf('/') <= 0) {
            return null;
        }
        return component.replace('/', '|').toLowerCase(Locale.ENGLISH);
    }
}
